package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException

/**
 * textArray must be non-empty and its last element at least two characters long, or last() or
 * substring() throws before the callback runs.
 */
fun PayUWebService.handleSdkConfigClientError(
        exception: ClientRequestException,
        textArray: Array<String>,
        request: PayUValidateGenerateRequestModel,
        callback: (PayUStatusResponse?, String?, String?) -> Unit
) {
    // The last part of the error text is the response body wrapped in one leading and one trailing character
    PayUWebService.responseValidator.validateResponse(
            "status", 0, "msg",
            textArray.last().substring(1, textArray.last().length - 1),
            request.postDataString, exception.message
    ).apply { callback(null, first, second) }
}
