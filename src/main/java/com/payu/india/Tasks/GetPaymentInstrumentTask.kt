/*
 * Requests payment instruments for a PayuConfig through PayUWebService and reports them through
 * the same CheckoutDetailsListener callback as the checkout-details request, so the listener gets
 * no sign of which request produced a response.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.CheckoutDetailsListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class GetPaymentInstrumentTask(private val apiListener: CheckoutDetailsListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getPaymentInstrumentRequest(config) { responseModel, error, responseString ->
            var payuResponse = PayuResponse()
            val postData = PostData()
            if (error.isNullOrEmpty()) {
                if (responseModel != null) {
                    payuResponse = AndroidUtils().getPayuResponse(responseModel)
                }
                postData.code = 0
                postData.status = "SUCCESS"
                postData.result = "Data fetched successfully"
            } else {
                // On failure the fresh empty response is kept, and the error text is added with
                // the code that AndroidUtils derives from it.
                postData.code = AndroidUtils().getErrorCode(error)
                postData.status = "ERROR"
                postData.result = error
            }
            payuResponse.responseStatus = postData
            // This is parsed after the status is set, so it lands on whichever response object was
            // kept.
            payuResponse.rawResponse = AndroidUtils().getJsonObject(responseString)
            apiListener.onCheckoutDetailsResponse(payuResponse)
        }
    }
}
