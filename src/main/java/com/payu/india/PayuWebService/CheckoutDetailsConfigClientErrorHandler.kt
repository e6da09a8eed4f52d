/*
 * Reports a client request error through the callback: body text from the last element of
 * textArray is validated together with the exception message, and the callback gets a null model
 * plus the validator's two values.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException

class CheckoutDetailsConfigClientErrorHandler(
    private val e: ClientRequestException,
    private val textArray: Array<String>,
    private val config: PayuConfig,
    private val callback: (PayuResponsePg?, String?, String?) -> Unit
) {
    fun run() {
        // Drop the first and last character of the final text part
        val responseData = textArray.last().subSequence(1, textArray.last().length - 1).toString()

        PayUWebService.responseValidator.validateResponse(
            "status", 0, "msg",
            responseData, config.data, e.message
        ).let {
            callback(null, it.first, it.second)
        }
    }
}
