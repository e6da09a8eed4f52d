/*
 * Handles a tokenised-card HTTP response. Any status other than OK or Accepted goes to the
 * callback with a null list and the status description as error text. Otherwise the body is parsed
 * into stored cards and sent with the validator's output.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.StoredCard
import com.payu.india.PayUDataFetcher.PayUParser.PayUDataParser

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun PayUWebService.handleTokenisedCardResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    request: PayUValidateGenerateRequestModel,
    callback: (ArrayList<StoredCard>?, String?, String?) -> Unit,
) {
    // Only 200 and 202 count as success, so any other 2xx code takes the error path.
    if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            request.postDataString,
            response.status.description,
        )
        callback(
            null,
            errorResponse,
            respoString
        )
    } else {
        val responseString: String = responseValue
        val parser = PayUDataParser()
        val result = parser.getParsedData<ArrayList<StoredCard>>(command, responseString)
        // Validation still runs on success, with null error text, and its two results go to the
        // callback beside the parsed list.
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            request.postDataString,
            null,
        )
        callback(
            result,
            errorResponse,
            respoString
        )
    }
}
