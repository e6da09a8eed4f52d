/*
 * Reports a general exception to the payment-details callback with no model. Only the exception
 * message is validated, because no response body is available.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.TokenisedCardDetail

internal fun paymentDetailsExceptionHandler(
    e: Exception,
    config: PayuConfig,
    callback: (TokenisedCardDetail?, String?, String?) -> Unit
) {
    val (error, respoString) = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        config.data,
        e.message
    )
    callback(
        null,
        error,
        respoString
    )
}
