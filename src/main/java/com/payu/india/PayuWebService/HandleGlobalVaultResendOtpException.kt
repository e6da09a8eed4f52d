/*
 * Reports any other exception to the callback with null data; the validator gets no body, only the
 * request's post data and the exception message, which may be null.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PostDataPg

internal suspend fun handleGlobalVaultResendOtpException(
    e: Exception,
    request: PayUValidateGenerateRequestModel,
    callback: (PostDataPg?, String?, String?) -> Unit
) {
    PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "responseMessage",
        null,
        request.postDataString,
        e.message
    ).also { (errorResponse, respoString) -> callback(null, errorResponse, respoString) }
}
