/*
 * Turns a finished SDK configuration HTTP response into a callback. On status 200 or 202 the body
 * is parsed into a PayUStatusResponse and validated with no error text. Any other status passes a
 * null response, with the status description as the error text.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.PayUDataFetcher.PayUParser.PayUDataParser

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

fun PayUWebService.handleSdkConfigResponse(
        response: HttpResponse,
        command: String,
        responseValue: String,
        request: PayUValidateGenerateRequestModel,
        callback: (PayUStatusResponse?, String?,
                   String?) -> Unit
) {
    // Only these two codes count as success, so a 204 No Content falls to the error branch.
    if ((response.status == HttpStatusCode.OK) || (response.status == HttpStatusCode.Accepted)) {
        // The parsed object goes to the callback whatever the validator returns, so a caller can
        // get both a status response and validator messages.
        val parsedResult = PayUDataParser().getParsedData<PayUStatusResponse>(command, responseValue)
        PayUWebService.responseValidator.validateResponse(
                "status", 0, "msg", responseValue, request.postDataString,
                null
        ).apply { callback(parsedResult as PayUStatusResponse?, first, second) }
    } else {
        // The raw body is still validated here, next to the status description, such as "Not
        // Found" for a 404.
        PayUWebService.responseValidator.validateResponse(
                "status", 0, "msg", responseValue, request.postDataString,
                response.status.description
        ).apply { callback(null, first, second) }
    }
}
