/*
 * Turns a client-error exception into a single callback call. The callback always gets a null
 * status response, plus the two strings that the shared response validator derives from the
 * trimmed error text, the config data and the exception message.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayuConfig

import io.ktor.client.features.ClientRequestException

import kotlin.collections.last

internal class SdkConfigClientErrorHandler(
        private val exception: ClientRequestException,
        private val textArray: Array<String>,
        private val param: PayuConfig,
        private val function: (PayUStatusResponse?, String?, String?) -> Unit
) {

    fun handle() {
        val responseVal = null
        // textArray must not be empty, and its last element must be at least two characters long.
        // Otherwise subSequence throws before the callback runs.
        val pair = PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                // Last segment of the error text without its first and last character
                textArray.last().subSequence(1, textArray.last().length - 1).toString(),
                param.data,
                exception.message
        )
        function(responseVal, pair.first, pair.second)
    }
}
