/*
 * Reports a client-error post-ads response to the callback with a null result.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException

internal suspend fun handlePostAdsClientError(
    e: ClientRequestException,
    textArray: Array<String>,
    request: PayUValidateGenerateRequestModel,
    callback: (result: PayUStatusResponse?, errorResponse: String?, respoString: String?) -> Unit
) {
    // Strips the first and last characters of the last element, so [x] becomes x; an empty array
    // or a shorter element throws.
    val errorDataResponseValue: String = textArray.last().substring(1, textArray.last().length - 1)
    PayUWebService.responseValidator.validateResponse("status", 0, "msg", errorDataResponseValue, request.postDataString, e.message).let {
        callback.invoke(null, it.first, it.second)
    }
}
