/*
 * Answers every offer-details request at once with a fixed error response whose status code is
 * 5021, without contacting any server, so callers still get their listener callback.
 */
package com.payu.india.Tasks

import com.payu.india.Interfaces.CheckOfferDetailsApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData

@Deprecated(message = "This API will be removed in future")
class CheckOfferDetailsTask(private val apiListener: CheckOfferDetailsApiListener) {

    // Always reports the call as unsupported; the config is not used.
    fun execute(config: PayuConfig) {
        val payuResponse = PayuResponse()
        val postData = PostData()
        postData.code = 5021
        postData.status = "method not supported"
        postData.result = "The \"CheckOfferDetailsTask\" is deprecated right now."
        payuResponse.responseStatus = postData
        // The listener is called synchronously, before execute returns.
        apiListener.onCheckOfferDetailsApiResponse(payuResponse)

    }
}
