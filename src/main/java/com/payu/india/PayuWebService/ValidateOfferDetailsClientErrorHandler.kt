/*
 * Turns a client-side HTTP error from the offer-details call into validator results, and delivers
 * them through the callback with no model. invoke takes the body from the last text segment and
 * passes it to the shared response validator, together with the request's post data and the
 * exception message.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.ValidateOfferDetails

import io.ktor.client.features.ClientRequestException

internal class ValidateOfferDetailsClientErrorHandler(
    private val e: ClientRequestException,
    private val textArray: Array<String>,
    private val newRequest: PayUValidateGenerateRequestModel,
    private val callback: (ValidateOfferDetails?, String?, String?) -> Unit
) {
    operator fun invoke() {
        // The last segment holds the response body wrapped in one extra character on each side
        val responseValidationResult =
            PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                textArray.last().subSequence(1, textArray.last().length - 1).toString(),
                newRequest.postDataString,
                e.message
            );
        // The model slot is always null here; the caller gets only the validator's two strings.
        callback(null, responseValidationResult.first, responseValidationResult.second)
    }
}
