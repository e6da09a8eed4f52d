/*
 * Turns a Ktor client request failure into the shared three-value payment-details callback: no
 * model, plus the error and response strings that the response validator derives.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.TokenisedCardDetail

import io.ktor.client.features.ClientRequestException

internal fun paymentDetailsClientErrorHandler(
    e: ClientRequestException,
    textArray: Array<String>,
    config: PayuConfig,
    callback: (TokenisedCardDetail?, String?, String?) -> Unit
) {
    // The last element of textArray has its first and last characters stripped before validation,
    // so "{x}" becomes "x". An empty array or a last element shorter than two characters throws
    // here.
    val (error, respoString) = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        textArray.last().subSequence(1, textArray.last().length - 1).toString(),
        config.data,
        e.message
    )
    callback(
        null,
        error,
        respoString
    )
}
