/*
 * Reports any other exception from the EMI-interest request to the callback as a validated status
 * and message, passing no response body and no parsed data.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuEmiAmountAccordingToInterest
import com.payu.india.Model.PayUValidateGenerateRequestModel

suspend fun handleEmiAmountInterestException(e: Exception, request: PayUValidateGenerateRequestModel, callback: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit,) {
    val (status, message) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", null,
        request.postDataString, e.message)
    callback(null, status, message)
}
