/*
 * Turns a client-side HTTP error into a callback call that carries no parsed data. The last entry
 * of textArray, trimmed of its outer characters, goes to the shared response validator along with
 * the post data and the exception message. The validator's pair is forwarded as the error and
 * response strings. The suspend overload reads post data from a request model, the inline one from
 * a PayuConfig.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException
import com.payu.india.Model.PayuConfig

internal suspend fun handleIbiboCodesClientError(
    e: ClientRequestException,
    textArray: Array<String>,
    request: PayUValidateGenerateRequestModel,
    callback: (PayuResponsePg?, errorResponse: String?, respoString: String?) -> Unit
) {
    // An empty textArray makes last() throw, and a last entry shorter than two characters gives an
    // invalid range; for a five-character entry only the middle three reach the validator.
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

internal inline fun handleIbiboCodesClientError(
    e: ClientRequestException,
    textArray: Array<String>,
    config: PayuConfig,
    function: (data: PayuResponsePg?, error: String?, response: String?) -> Unit
) {
    // The body is the last part, stripped of its enclosing characters
    val responseBody = textArray.last().substring(1, textArray.last().length - 1)
    val (error, respoString) = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        responseBody,
        config.data,
        e.message
    )
    function(null, error, respoString)
}
