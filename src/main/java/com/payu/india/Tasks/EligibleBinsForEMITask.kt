/*
 * Fetches the card BINs eligible for EMI through PayUWebService.getEligibleBinsForEMIRequest and
 * passes them to an EligibleBinsForEMIApiListener. On success the full model list goes into
 * eligibleEmiBins, and the first entry's message becomes the status result. On error only the
 * code, status and message are set. The raw response is parsed and attached either way.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.EligibleBinsForEMIApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class EligibleBinsForEMITask(private var apiListener: EligibleBinsForEMIApiListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getEligibleBinsForEMIRequest(config) { responseModel, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()

            // The error takes priority, so a non-empty errorString discards any model the callback
            // also supplied.
            if (errorString != null && errorString.isNotEmpty()) {
                postData.code = AndroidUtils().getErrorCode(errorString)
                postData.status = "ERROR"
                postData.result = errorString
            }else{
                payuResponse.eligibleEmiBins = responseModel
                postData.code = 0
                postData.status = "SUCCESS"
                // Null if the model is null or empty.
                postData.result = responseModel?.firstOrNull()?.message
            }

            payuResponse.responseStatus = postData
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            apiListener.onEligibleBinsForEMIApiResponse(payuResponse)
        }
    }
}
