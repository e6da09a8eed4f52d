/*
 * Fetches transaction info through PayUWebService and reports it to the listener given at
 * construction. The callback wraps the parsed raw JSON, the TransactionInfo list and a PostData
 * status into a PayuResponse and passes it on.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.GetTransactionInfoApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.Model.TransactionInfo
import com.payu.india.PayuWebService.PayUWebService

class GetTransactionInfoTask(private var apiListener: GetTransactionInfoApiListener) {

    fun execute(config: PayuConfig) {

        // An empty error string counts as success, just as null does, and then code 0 is set.
        val response = { responseModel: ArrayList<TransactionInfo>?,
                                     error: String?,
                                     responseString: String? ->
            val payuResponse = PayuResponse()
            val postData = PostData()
            payuResponse.rawResponse = AndroidUtils().getJsonObject(responseString)
            if (error.isNullOrEmpty()) {
                payuResponse.transactionInfoList = responseModel
                postData.code = 0
                postData.status = "SUCCESS"
                postData.result = payuResponse.rawResponse.getString("msg")
            } else {
                // On failure the numeric code is derived from the error text and the list is left
                // unset.
                postData.code = AndroidUtils().getErrorCode(error)
                postData.status = "ERROR"
                postData.result = error
            }
            payuResponse.responseStatus = postData
            apiListener.onGetTransactionApiListener(payuResponse)
        }

        PayUWebService.getTransactionInfoRequest(config, response)
    }
}
