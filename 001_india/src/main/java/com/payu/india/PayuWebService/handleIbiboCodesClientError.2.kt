package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException

/**
 * textArray must be non-empty and its last element at least two characters long, or last() and
 * substring() throw. For example, [x] becomes x.
 */
internal inline fun handleIbiboCodesClientError(
    e: ClientRequestException,
    textArray: Array<String>,
    config: PayuConfig,
    function: (data: PayuResponsePg?, error: String?, response: String) -> Unit
) {
    // The body is the last part, stripped of its enclosing characters
    val responseBody = textArray.last().substring(1, textArray.last().length - 1)
    // The exception message goes in as the error description.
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
