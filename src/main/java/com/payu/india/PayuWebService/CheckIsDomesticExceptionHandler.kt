/*
 * Reports a request that failed without any response body: the exception's message goes to the
 * shared response validator, and its resulting pair reaches the callback with no card model.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayuConfig

internal class CheckIsDomesticExceptionHandler(
    private val exception: Exception,
    private val config: PayuConfig,
    private val callback: (cardInformation: CardInformation?, errorResponse: String?, respoString: String?) -> Unit
) {
    operator fun invoke() {
        val errorMessage = exception.message
        // No response body exists here, so the validator sees only the exception message.
        val message =
            PayUWebService.responseValidator.validateResponse("status", 0, "msg", null, config.data, errorMessage)
        // The model slot is always null here, matching the client-error handler.
        callback(null, message.first, message.second)
    }
}
