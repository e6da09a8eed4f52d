/*
 * Fetches BIN details through PayUWebService.getBinInfoRequest and forwards them to a
 * BinInfoApiListener. Each callback builds a fresh PayuResponse. Its responseStatus is a PostData
 * that holds a code, a status and, on error, the message. The raw response string is parsed and
 * attached in both outcomes.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.BinInfoApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class BinInfoTask(private var apiListener: BinInfoApiListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getBinInfoRequest(config) { responseModel, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()

            // A null or empty error string counts as success, so the model is read only in the
            // else branch.
            if (errorString != null && errorString.isNotEmpty()) {
                postData.code = AndroidUtils().getErrorCode(errorString)
                postData.status = "ERROR"
                postData.result = errorString
            }else{
                // Only the first entry of the model is kept, and a null model leaves
                // cardInformation null.
                payuResponse.cardInformation = if (responseModel?.get(0) != null) responseModel.get(0) else null
                postData.code = 0
                postData.status = "SUCCESS"
            }

            payuResponse.responseStatus = postData
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            apiListener.onBinInfoApiResponse(payuResponse)
        }
    }
}
