/*
 * Handles any other exception from verify-payment. With no body to give, the validator gets null
 * in its place plus the exception message, and the callback always receives a null transaction
 * list.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.TransactionDetails
import com.payu.india.Model.PayuConfig

import java.util.ArrayList

class VerifyPaymentConfigExceptionHandler(
    private val e: Exception,
    private var config: PayuConfig,
    private val callback: (ArrayList<TransactionDetails>?, String?, String?) -> Unit
) {
    suspend fun handle() {
        val clientException = e.message
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status", 0, "msg", null, config.data, clientException
        )
        callback(null, errorResponse, respoString)
    }

}
