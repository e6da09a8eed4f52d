/*
 * Turns any other exception from a transaction-info call into a callback with a null list and the
 * validator's status pair.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.TransactionInfo

suspend internal fun PayUWebService.handleTransactionInfoException(
    e: kotlin.Exception,
    request: PayUValidateGenerateRequestModel,
    callback: (ArrayList<TransactionInfo>?, String?, String?) -> Unit
) {
    // There is no response body here, so only the exception message reaches the validator.
    val respoErrorObs = PayUWebService.responseValidator.validateResponse("status", 0, "msg", null, request.postDataString, e.message )
    callback.invoke(null, respoErrorObs.first, respoErrorObs.second)
}
