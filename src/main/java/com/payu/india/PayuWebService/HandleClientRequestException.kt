/*
 * Reports a failed client request through onResult with a null model, passing the request's post
 * data and the exception message to the shared response validator.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.TokenisedCardDetail

import io.ktor.client.features.ClientRequestException

internal fun PayUWebService.handleClientRequestException(
    exception: ClientRequestException,
    textArray: Array<String>,
    request: PayUValidateGenerateRequestModel,
    onResult: (TokenisedCardDetail?, String?, String?) -> Unit
) {
    // The last text element goes in with its first and last characters cut, e.g. "[x]" becomes
    // "x".
    PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        textArray.last().subSequence(1, textArray.last().length - 1).toString(),
        request.postDataString,
        exception.message
    ).let { onResult(null, it.first, it.second) }
}
