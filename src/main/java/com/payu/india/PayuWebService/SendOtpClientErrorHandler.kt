/*
 * Reports a Ktor client request error to the callback with the last text segment stripped of its
 * outer characters, so "\"bad\"" becomes bad; a segment shorter than two characters makes
 * subSequence throw first.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PostDataPg

import io.ktor.client.features.ClientRequestException

internal suspend fun PayUWebService.handleSendOtpClientError(
    e: ClientRequestException,
    textArray: Array<String>,
    payuModel: PayUValidateGenerateRequestModel,
    callback: (PostDataPg?, String?, String?) -> Unit
) {
    // Drops the first and last character of the last text segment
    val responseMessage = textArray.last().subSequence(1, textArray.last().length - 1).toString()

    val (errorResponse, respoString) = responseValidator.validateResponse(
        "status",
        0,
        "responseMessage",
        responseMessage,
        payuModel.postDataString,
        e.message
    )
    // Parsed data is null here, so the caller gets only the validator's two strings.
    callback(null, errorResponse, respoString)
}
