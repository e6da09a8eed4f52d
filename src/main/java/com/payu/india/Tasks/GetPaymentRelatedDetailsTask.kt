/*
 * Fetches payment-related details for a PayuConfig through PayUWebService and passes one
 * PayuResponse to PaymentRelatedDetailsListener per callback. Success is decided by the error text
 * alone: null or empty counts as success even when no model came back, and then the listener
 * receives an otherwise empty response.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.PaymentRelatedDetailsListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class GetPaymentRelatedDetailsTask(private val apiListener: PaymentRelatedDetailsListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getPaymentRelatedDetailsRequest(config) { responseModel, error, responseString ->
            var payuResponse = PayuResponse()
            val postData = PostData()
            if (error.isNullOrEmpty()) {
                if (responseModel != null) {
                    // Replacing the object before the status and raw fields are set keeps those
                    // fields on the response that is returned.
                    payuResponse = AndroidUtils().getPayuResponse(responseModel)
                }
                postData.code = 0
                postData.status = "SUCCESS"
                postData.result = "Data fetched successfully, Stored card status: "
            } else {
                postData.code = AndroidUtils().getErrorCode(error)
                postData.status = "ERROR"
                postData.result = error
            }
            payuResponse.responseStatus = postData
            payuResponse.rawResponse = AndroidUtils().getJsonObject(responseString)
            apiListener.onPaymentRelatedDetailsResponse(payuResponse)
        }
    }
}
