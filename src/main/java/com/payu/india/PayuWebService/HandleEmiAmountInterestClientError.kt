/*
 * Reports a client error from the EMI-interest request to the callback as a validated status and
 * message, with no parsed data.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuEmiAmountAccordingToInterest
import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException

suspend fun handleEmiAmountInterestClientError(e: ClientRequestException, textArray: Array<String>, request: PayUValidateGenerateRequestModel, callback: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit,) {
    // Requires a non-empty textArray whose last element has at least two characters, because its
    // first and last characters are stripped before validation.
    val (status, message) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", textArray.last().subSequence(1,textArray.last().length-1).toString(),
        request.postDataString, e.message)
    callback(null, status, message)
}
