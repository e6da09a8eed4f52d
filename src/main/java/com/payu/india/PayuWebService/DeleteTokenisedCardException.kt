/*
 * Handles a general exception. No response body exists here, so the validator gets null as the
 * response value and only the exception message, and the callback gets a null model.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel

internal fun handleDeleteTokenisedCardException(
    e: Exception,
    request: PayUValidateGenerateRequestModel,
    onResult: (PayUStatusResponse?, String?, String?) -> Unit
) {
    val errorMessage = e.message
    val error = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        request.postDataString,
        errorMessage
    )
    onResult(null, error.first, error.second)
}
