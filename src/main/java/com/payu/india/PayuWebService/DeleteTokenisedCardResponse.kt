/*
 * Turns an HTTP response into a callback result. On 200 or 202 the body is parsed into a
 * PayUStatusResponse, and the validator also runs with no error message. Any other status skips
 * parsing and passes the status description to the validator as the error.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.PayUDataFetcher.PayUParser.PayUDataParser

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal suspend fun handleDeleteTokenisedCardResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    request: PayUValidateGenerateRequestModel,
    onResult: (PayUStatusResponse?, String?, String?) -> Unit
) {
    // Only these two statuses count as success, so 201 Created, for example, takes the else
    // branch.
    if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
        val parser = PayUDataParser()
        val resultModel = parser.getParsedData<PayUStatusResponse>(command, responseValue)
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            request.postDataString,
            null
        )
        // The validator runs even on success, so the callback can receive both a parsed model and
        // validator output.
        onResult(resultModel, errorResponse, respoString)
    } else {
        val errorResponse = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            request.postDataString,
            response.status.description
        )
        onResult(null, errorResponse.first, errorResponse.second)
    }
}
