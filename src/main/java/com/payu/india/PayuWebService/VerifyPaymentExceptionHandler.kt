/*
 * Reports a general exception from the verify-payment call by passing its message through the
 * shared response validator and handing the result to the callback with no transaction list.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.TransactionDetails
import com.payu.india.Model.PayUValidateGenerateRequestModel

class VerifyPaymentExceptionHandler( private val e: Exception, private val request: PayUValidateGenerateRequestModel,
                                    private val callback: (arrayList: ArrayList<TransactionDetails>?, errorResponse: String?,
                                                           respoString: String?) -> Unit) {

    suspend fun handle() {
        // No response body is available here, so null is passed where the other handlers pass
        // response text.
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
                "status", 0, "msg", null, request.postDataString, e.message)
        callback(null, errorResponse, respoString)
    }

}
