/*
 * Reports a generic exception from the offer-details call: the shared response validator gets no
 * response body, only the request's post data and the exception message, and its two result
 * strings go to the callback with a null model.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.ValidateOfferDetails

internal class ValidateOfferDetailsExceptionHandler(
    private val e: Exception,
    private val newRequest: PayUValidateGenerateRequestModel,
    private val callback: (ValidateOfferDetails?, String?, String?) -> Unit
) {
    operator fun invoke() {
        val responseValidationResult = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            null,
            newRequest.postDataString,
            e.message
        )
        callback.invoke(null, responseValidationResult.first, responseValidationResult.second)
    }
}
