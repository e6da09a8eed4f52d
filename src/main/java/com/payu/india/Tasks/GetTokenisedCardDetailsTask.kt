/*
 * Fetches tokenised card details for a PayuConfig through PayUWebService. The raw response text is
 * parsed to JSON first, so the success message can be read from its "msg" field. The model is
 * stored as tokenisedCardDetail on a fresh response instead of being converted.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.GetTokenisedCardDetailsApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

/**
 * Requests tokenised card details from the server and
 * passes a PayuResponse containing the result
 * to the listener
 */
class GetTokenisedCardDetailsTask(private val apiListener: GetTokenisedCardDetailsApiListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getPaymentDetailsRequest(config) { responseModel, error, responseString ->
            val payuResponse = PayuResponse()
            val postData = PostData()
            payuResponse.rawResponse = AndroidUtils().getJsonObject(responseString)
            if (error.isNullOrEmpty()) {
                payuResponse.tokenisedCardDetail = responseModel
                postData.code = 0
                postData.status = "SUCCESS"
                postData.result = payuResponse.rawResponse.getString("msg")
            } else {
                // On error the model is not attached, so only the raw JSON, the derived code and
                // the error text reach the listener.
                postData.code = AndroidUtils().getErrorCode(error)
                postData.status = "ERROR"
                postData.result = error
            }
            payuResponse.responseStatus = postData
            // The listener gets one call for each server callback.
            apiListener.onTokenisedCardDetailsResponse(payuResponse)
        }
    }
}
