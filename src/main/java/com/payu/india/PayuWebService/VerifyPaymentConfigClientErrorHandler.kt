/*
 * Turns a ClientRequestException from verify-payment into a callback result. It passes the trimmed
 * error body and the exception message to the shared response validator, then reports a null
 * transaction list with the validator's two strings.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.TransactionDetails
import com.payu.india.Model.PayuConfig

import io.ktor.client.features.ClientRequestException

import java.util.ArrayList

class VerifyPaymentConfigClientErrorHandler(
    private val e: ClientRequestException,
    private val textArray: Array<String>,
    private var config: PayuConfig,
    private val callback: (ArrayList<TransactionDetails>?, String?, String?) -> Unit
) {

    suspend fun handle() {
        val clientException = e.message
        // drop the first and last character of the last text chunk
        val textArrJson = textArray.last().subSequence(1, textArray.last().length - 1).toString()
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status", 0, "msg", textArrJson, config.data, clientException
        )
        callback(null, errorResponse, respoString)

    }
}
