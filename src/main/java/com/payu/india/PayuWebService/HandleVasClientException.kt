/*
 * Turns a failed ktor client request into a validated error for the caller's callback.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException

internal fun handleVasClientException(
    exception: ClientRequestException,
    textArray: Array<String>,
    config: PayuConfig,
    callback: (payuResponse: PayuResponsePg?, errorResponse: String?, responseString: String?) -> Unit
) {
    // Drop the first and last character enclosing the response body
    val responseString = textArray.last().subSequence(1, textArray.last().length - 1).toString()
    // The trimmed body, the config data and the exception message go to the shared validator,
    // which returns the error and response strings.
    val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        responseString,
        config.data,
        exception.message
    )
    // The response object is always null here.
    callback(null, errorResponse, respoString)
 }
