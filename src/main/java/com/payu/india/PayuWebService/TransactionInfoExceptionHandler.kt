/*
 * Turns a caught exception into a callback result: the exception message and no body go to the
 * response validator, and its two outputs reach the callback after a null list.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.TransactionInfo

internal fun PayUWebService.handleTransactionInfoException(
    e: Exception,
    config: PayuConfig,
    callback: (ArrayList<TransactionInfo>?, String?, String?) -> Unit
) {
    var errorResponse: String? = null
    var respoString: String? = null
    PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        config.data,
        e.message
    ).also { (first, second) ->
        errorResponse = first
        respoString = second
    }
    callback(null, errorResponse, respoString)
}
