package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException

/**
 * The last part must have at least two characters, because its first and last are dropped: `"{}"`
 * becomes `{}`. An empty array or a shorter part throws.
 */
suspend fun handleFetchQuickPayClientError(
    exception: ClientRequestException,
    textArray: Array<String>,
    newRequest: PayUValidateGenerateRequestModel,
    callback: (PayuResponsePg?, String?, String?) -> Unit
) {
    // The body is the last part of the exception text, wrapped in one character on each side
    val responseBody = textArray.last().subSequence(1, textArray.last().length - 1).toString()
    /** Sending data back **/
    val errorResponse = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "responseMessage",
        responseBody,
        newRequest.postDataString,
        exception.message
    )
    callback(null, errorResponse.first, errorResponse.second)
}
