/*
 * Reports a failed client request through onResult. The last text part is trimmed and passed to
 * the shared validator with the exception message, and its two values are forwarded with a null
 * status.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayuConfig

import io.ktor.client.features.ClientRequestException

internal class DeleteTokenisedCardClientErrorHandler(
    private val e: ClientRequestException,
    private val textArray: Array<String>,
    private val config: PayuConfig,
    private val onResult: (PayUStatusResponse?, String?, String?) -> Unit
) {

    /**
     * textArray.last() must have at least two characters, or subSequence throws; for example, a
     * 7-character part yields its middle 5.
     */
    fun handle() {
        // the response body is the last text part without its first and last character
        PayUWebService.responseValidator.validateResponse(
            "status", 0, "msg", textArray.last()
                .subSequence(1, textArray.last().length - 1).toString(), config.data, e.message
        ).let { responses ->
            onResult(null, responses.first, responses.second)
        }
    }
}
