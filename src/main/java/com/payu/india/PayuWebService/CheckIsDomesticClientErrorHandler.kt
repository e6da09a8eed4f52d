/*
 * Reports a failed client request to the callback with null card data, after validating the
 * unwrapped last text element against the exception message.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayuConfig

import io.ktor.client.features.ClientRequestException

internal class CheckIsDomesticClientErrorHandler(
    private val exception: ClientRequestException,
    private val textArray: Array<String>,
    private val config: PayuConfig,
    private val callback: (cardInformation: CardInformation?, errorResponse: String?, respoString: String?) -> Unit
) {
    operator fun invoke() {
        val errorMessage = exception.message
        // Cuts one character off each end of the last element, e.g. a quoted "abc" becomes abc; an
        // empty array throws.
        val responseText = textArray.last().subSequence(1, textArray.last().length - 1).toString()
        val message =
            PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseText, config.data, errorMessage)
        callback(null, message.first, message.second)
    }
}
