/*
 * Reports a ClientRequestException to the callback with null data. The validator builds its two
 * result strings from the trimmed last text part, the request's post data and the exception
 * message.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PostDataPg

import io.ktor.client.features.ClientRequestException

import kotlin.collections.last

internal suspend fun handleGlobalVaultResendOtpClientException(
    e: ClientRequestException,
    textArray: Array<String>,
    request: PayUValidateGenerateRequestModel,
    callback: (PostDataPg?, String?, String?) -> Unit
) {
    // Needs a non-empty textArray whose last item has at least two characters, or last() or
    // substring throws; for example, "{x}" becomes x.
    PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "responseMessage",
        // last text part without its first and last character
        textArray
            .last()
            .substring(
                startIndex = 1,
                endIndex = textArray.last().length - 1
            ),
        request.postDataString,
        e.message
    ).also { (errorResponse, respoString) -> callback(null, errorResponse, respoString) }
}
