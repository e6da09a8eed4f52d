/*
 * Turns a ClientRequestException into a callback with a null list and the validator's status pair.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.TransactionInfo

import io.ktor.client.features.ClientRequestException

suspend internal fun PayUWebService.handleTransactionInfoClientError(
    e: ClientRequestException,
    textArray: Array<String>,
    request: PayUValidateGenerateRequestModel,
    callback: (ArrayList<TransactionInfo>?, String?, String?) -> Unit
) {
    // Drops the first and last characters of the last textArray element, so "ok" in quotes becomes
    // ok; the array must be non-empty and that element at least two characters long.
    val respoErrorObs = PayUWebService.responseValidator.validateResponse("status", 0, "msg", textArray.last().subSequence(1, textArray.last().length - 1).toString(), request.postDataString, e.message )
    callback.invoke(null, respoErrorObs.first, respoErrorObs.second)
}
