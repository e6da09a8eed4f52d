package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig

import io.ktor.client.features.ClientRequestException

/**
 * Expects a non-empty textArray whose last entry has at least two characters; otherwise the
 * trimming in handle throws.
 */
class BinInfoClientErrorHandler(
    private val e: ClientRequestException,
    private val textArray: Array<String>,
    private val config: PayuConfig,
    private val callback: (ArrayList<*>?, String?, String?) -> Unit
) {

    fun handle() {
        // Last part of the error text, without its first and last character
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            textArray.last().subSequence(1, textArray.last().length - 1).toString(),
            config.data,
            e.message
        )
        callback(
            null,
            errorResponse,
            respoString
        )
    }
}
