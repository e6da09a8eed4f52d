/*
 * Handles an HTTP response from verify-payment. The status picks the path: on success the body is
 * parsed into transaction details and also validated. On failure only validation runs, with the
 * status description in the slot the exception handlers fill with an exception message.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.TransactionDetails
import com.payu.india.PayUDataFetcher.PayUParser.PayUDataParser

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class VerifyPaymentConfigResponseHandler(
    private val response: HttpResponse,
    private val command: String,
    private val responseValue:String,
    private var config: PayuConfig,
    private val callback: (ArrayList<TransactionDetails>?, String?, String?) -> Unit
) {

    suspend fun handle() {
        // Only 200 and 202 count as success, so a 201 or 204 takes the failure branch even though
        // it is a 2xx status.
        if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
            val payUParser = PayUDataParser()
            // Parsing runs before validation and its result is passed on as is, so the callback
            // can get a parsed list together with whatever the validator returns.
            val receivedJSON = payUParser.getParsedData<ArrayList<TransactionDetails>>(command, responseValue)
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                responseValue,
                config.data,
                null
            )
            callback.invoke(receivedJSON, errorResponse, respoString)
        } else {
            // Unlike the exception handlers, this still passes the raw body, so the validator sees
            // both the response text and the HTTP status description.
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                responseValue,
                config.data,
                response.status.description
            )
            callback.invoke(null, errorResponse, respoString)
        }
    }

}
