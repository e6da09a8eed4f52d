/*
 * Sends a verify-payment request and reports the transaction details, a status and the raw reply
 * to the listener through one PayuResponse.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.VerifyPaymentApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class VerifyPaymentTask(private val apiListener: VerifyPaymentApiListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getVerifyPaymentRequest(config) { responseModel, errorString, respoString ->
            var payuResponse = PayuResponse()
            val postData = PostData()
            // Parsed before branching because the success branch reads its message from this raw
            // reply.
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)

            if (errorString.isNullOrEmpty()) {
                // The model is stored as it arrives, without a null check.
                payuResponse.transactionDetailsList = responseModel

                postData.code = 0
                postData.status = "SUCCESS"
                // On success the result text comes from the reply's "msg" field, while errors put
                // the error string here.
                postData.result = payuResponse.rawResponse.getString("msg")
            } else {
                postData.code = AndroidUtils().getErrorCode(errorString)
                postData.status = "ERROR"
                postData.result = errorString
            }

            payuResponse.responseStatus = postData
            apiListener.onVerifyPaymentResponse(payuResponse)
        }
    }
}
