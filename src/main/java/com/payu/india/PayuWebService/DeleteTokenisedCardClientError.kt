/*
 * Turns a ktor ClientRequestException into a failure result. The trimmed last text fragment and
 * the exception message go through the shared response validator, and the callback gets a null
 * model.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException

/**
 * textArray must hold at least one element whose last entry has two or more characters, or last()
 * or substring throws.
 */
internal fun handleDeleteTokenisedCardClientError(
    e: ClientRequestException,
    textArray: Array<String>,
    request: PayUValidateGenerateRequestModel,
    onResult: (PayUStatusResponse?, String?, String?) -> Unit
) {
    val errorMessage = e.message
    // Drops the first and last character of the last text fragment
    val responseValue = textArray.last().substring(1, textArray.last().length - 1)

    val error = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        responseValue,
        request.postDataString,
        errorMessage
    )
    onResult(null, error.first, error.second)
}
