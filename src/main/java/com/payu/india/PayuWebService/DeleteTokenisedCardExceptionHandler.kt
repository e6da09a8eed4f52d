/*
 * Reports a general exception through onResult. The validator gets no body and the exception
 * message, and its two values are forwarded with a null status object.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayuConfig

internal class DeleteTokenisedCardExceptionHandler(
    private val e: Exception,
    private val config: PayuConfig,
    private val onResult: (PayUStatusResponse?, String?, String?) -> Unit
) {

    fun handle() {
        PayUWebService.responseValidator
            .validateResponse("status", 0, "msg", null, config.data, e.message)
            .let { responses -> onResult(null, responses.first, responses.second) }
    }
}
