package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PostDataPg
import io.ktor.client.features.ClientRequestException

/**
 * Api call for get global vault verify otp request. Error handler.
 *
 * For client request exception.
 *
 * @param e The client request exception.
 * @param textArray An array of text; its last element holds the quoted response body.
 * @param request The request.
 * @param responseCallback The response callback.
 */
internal fun PayUWebService.getGlobalVaultVerifyOtpRequestOnClientRequestException(
    e: ClientRequestException,
    textArray: Array<String>,
    request: PayUValidateGenerateRequestModel,
    responseCallback: (PostDataPg?, String?, String?) -> Unit
) {
    /**
     * Process the response
     */
    PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "responseMessage",
        textArray.last().substring(1, textArray.last().length - 1),
        request.postDataString,
        e.message
    ).run { responseCallback.invoke(null, first, second) }
}
