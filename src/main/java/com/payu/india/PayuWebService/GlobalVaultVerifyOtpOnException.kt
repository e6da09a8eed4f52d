package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PostDataPg

/**
 * Api call for get global vault verify otp request. Error handler.
 *
 * For any other exception.
 *
 * @param e The exception.
 * @param request The request.
 * @param responseCallback The response callback.
 */
internal fun PayUWebService.getGlobalVaultVerifyOtpRequestOnException(
    e: Exception,
    request: PayUValidateGenerateRequestModel,
    responseCallback: (PostDataPg?, String?, String?) -> Unit
) {
    // With no body available, null is passed and the exception message becomes the error, so the
    // callback always receives null data.
    PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "responseMessage",
        null,
        request.postDataString,
        e.message
    ).run { responseCallback.invoke(null, first, second) }
}
