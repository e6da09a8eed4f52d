/*
 * Fetches checkout details for a PayuConfig through PayUWebService and delivers one PayuResponse
 * to the listener per callback, carrying a status block and the raw response parsed as JSON.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.CheckoutDetailsListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class GetCheckoutDetailsTask(private val apiListener: CheckoutDetailsListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getCheckoutDetailsRequest(config) { responseModel, error, responseString ->
            var payuResponse = PayuResponse()
            val postData = PostData()
            if (error.isNullOrEmpty()) {
                // No model and no error is still reported as success.
                if (responseModel != null) {
                    // The whole response object is replaced by one built from the model, so the
                    // status and raw fields are set afterwards on that new object.
                    payuResponse = AndroidUtils().getPayuResponse(responseModel)
                }
                postData.code = 0
                postData.status = "SUCCESS"
                postData.result = "Data fetched successfully"
            } else {
                postData.code = AndroidUtils().getErrorCode(error)
                postData.status = "ERROR"
                postData.result = error
            }
            payuResponse.responseStatus = postData
            payuResponse.rawResponse = AndroidUtils().getJsonObject(responseString)
            apiListener.onCheckoutDetailsResponse(payuResponse)
        }
    }
}
