/*
 * Turns a ClientRequestException into a callback result by passing the last element of textArray,
 * minus its outer characters, plus the exception message to the response validator, then calling
 * back with a null list.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.TransactionInfo

import io.ktor.client.features.ClientRequestException

internal fun PayUWebService.handleTransactionInfoHttpError(
    e: ClientRequestException,
    textArray: Array<String>,
    config: PayuConfig,
    callback: (ArrayList<TransactionInfo>?, String?, String?) -> Unit
) {
    var errorResponse: String? = null
    var respoString: String? = null
    // textArray must be non-empty and its last element at least two characters long, or last() or
    // subSequence throws; for example "{x}" becomes "x".
    PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        // strip the first and last character of the last text part
        textArray.last().subSequence(1, textArray.last().length - 1).toString(),
        config.data,
        e.message
    ).also { (first, second) ->
        errorResponse = first
        respoString = second
    }
    callback(null, errorResponse, respoString)
}
