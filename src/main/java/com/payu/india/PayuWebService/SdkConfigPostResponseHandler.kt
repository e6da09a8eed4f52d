/*
 * Maps an HTTP response and its already-read body text onto the shared callback. Status 200 or 202
 * parses the body into a status response and validates it with no error text. Any other status
 * sends a null response and passes the status description as the error.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayuConfig
import com.payu.india.PayUDataFetcher.PayUParser.PayUDataParser

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal class SdkConfigPostResponseHandler(
        private val response: HttpResponse,
        private val command: String,
        private val responseValue: String,
        private val param: PayuConfig,
        private val function: (PayUStatusResponse?, String?, String?) -> Unit
) {

    fun handle() {
        // Only OK and Accepted count as success, so, for example, 201 Created falls to the else
        // branch even though it is a 2xx status.
        if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
            // The parser picks the model by command and yields null for non-JSON bodies
            val responseVal = PayUDataParser().getParsedData<PayUStatusResponse>(command, responseValue)
            val pair = PayUWebService.responseValidator.validateResponse(
                    "status",
                    0,
                    "msg",
                    responseValue,
                    param.data,
                    null
            )

            function(responseVal, pair.first, pair.second)
        } else {
            val responseVal = null
            // The raw body is still validated on failure, so the validator sees both the body and
            // the status description.
            val pair = PayUWebService.responseValidator.validateResponse(
                    "status",
                    0,
                    "msg",
                    responseValue,
                    param.data,
                    response.status.description
            )

            function(responseVal, pair.first, pair.second)
        }
    }
}
