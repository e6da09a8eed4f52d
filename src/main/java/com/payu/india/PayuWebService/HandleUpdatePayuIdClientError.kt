/*
 * Turns a client request error into a validated failure: the trimmed last fragment of res and the
 * exception message reach the validator, and the callback gets no model plus its two results.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException

suspend fun PayUWebService.handleUpdatePayuIdClientError(
    e: ClientRequestException,
    res: Array<out String>,
    payUValidateGenerateRequestModel: PayUValidateGenerateRequestModel,
    payUStatusResponseModelCallback: (PayUStatusResponse?, String?, String?) -> Unit?
) {
    // res must be non-empty and its last entry at least two characters long, otherwise the trim
    // throws.
    PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        // Last fragment of the error text without its first and last character
        res.last().subSequence(1, res.last().length - 1).toString(),
        payUValidateGenerateRequestModel.postDataString,
        e.message
    )
        .also { payUStatusResponseModelCallback(null, it.first, it.second) }
}
