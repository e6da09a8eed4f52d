package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException

/**
 * Builds the validator input from the error text rather than from a response body.
 */
private suspend fun handleIbiboCodesClientError(
    e: ClientRequestException,
    textArray: Array<String>,
    request: PayUValidateGenerateRequestModel,
    callback: (PayuResponsePg?, errorResponse: String?, respoString: String?) -> Unit
) {
    // The last segment needs at least two characters. "\"abc\"" becomes "abc". An empty array
    // throws NoSuchElementException.
    val respoString = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        // last segment without its first and last character
        textArray.last().subSequence(1, textArray.last().length - 1).toString(),
        request.postDataString,
        e.message
    )
    callback(null, respoString.first, respoString.second)
}
