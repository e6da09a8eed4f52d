/*
 * Routes a completed verify-payment HTTP response by its status. Error statuses are reported
 * through the shared response validator with the status description. Successful responses are
 * parsed into transaction details and also passed through the validator. The callback receives the
 * parsed list, when there is one, together with both validator outputs.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.TransactionDetails
import com.payu.india.PayUDataFetcher.PayUParser.PayUDataParser

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class VerifyPaymentResponseHandler (private val response: HttpResponse, private val command: String,
                                    private val responseValue: String,
                                    private val request: PayUValidateGenerateRequestModel,
                                    private val callback: (arrayList: ArrayList<TransactionDetails>?, errorResponse: String?,
                                                           respoString: String?) -> Unit) {

    suspend fun handle() {
        // Only 200 OK and 202 Accepted count as success. Any other status, such as 404, takes the
        // error path and passes its description as the error detail, with no list.
        if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
                    "status", 0, "msg", responseValue, request.postDataString, response.status.description)
            callback(null, errorResponse, respoString)

        } else {
            // Commands without a dedicated parser are decoded as a list of transaction details
            val arrayList = PayUDataParser().getParsedData<ArrayList<TransactionDetails>?>(command, responseValue)
            // On success the validator still runs, with null as the error detail, so the callback
            // receives the parsed list alongside the validator's two outputs.
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
                    "status", 0, "msg", responseValue, request.postDataString, null)
            callback(arrayList, errorResponse, respoString)
        }
    }
}
