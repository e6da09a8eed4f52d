/*
 * Handles an HTTP response to the offer-details call: statuses other than 200 and 202 skip parsing
 * and hand the status description to the validator, while those two parse the body into
 * FetchofferDetails and validate it with no error text.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.FetchofferDetails
import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.PayUDataFetcher.PayUParser.PayUDataParser

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

suspend fun PayUWebService.handleFetchOfferDetailsResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    newRequest: PayUValidateGenerateRequestModel,
    callback: (FetchofferDetails?, String?, String?) -> Unit
) {
    // Each branch assigns all three, so the single callback at the end always gets definite
    // values.
    var fetchofferDetails: FetchofferDetails?
    var errorResponse: String?
    var responseString: String?

    if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {

        // For a 404 this is the reason phrase "Not Found", passed on as the error text.
        val subSequence = response.status.description
        val result = PayUWebService.responseValidator.validateResponse(
            "status", 0, "msg", responseValue,
            newRequest.postDataString, subSequence
        )

        fetchofferDetails = null
        errorResponse = result.first
        responseString = result.second

    } else {
        fetchofferDetails = PayUDataParser().getParsedData<FetchofferDetails>(
            command, responseValue
        )

        val result = PayUWebService.responseValidator.validateResponse(
            "status", 0, "msg", responseValue,
            newRequest.postDataString, null
        )

        errorResponse = result.first
        responseString = result.second
    }

    // Exactly one callback per response, whichever branch ran.
    callback(fetchofferDetails, errorResponse, responseString)
}
