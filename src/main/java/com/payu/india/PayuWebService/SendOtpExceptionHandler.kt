/*
 * Reports a general exception to the callback with null parsed data and error text built by
 * responseValidator.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PostDataPg

internal suspend fun PayUWebService.handleSendOtpException(
    e: Exception,
    payuModel: PayUValidateGenerateRequestModel,
    callback: (PostDataPg?, String?, String?) -> Unit
) {
    // No body was read, so the validator sees a null message and only e.message carries detail.
    val responseMessage: String? = null

    val (errorResponse, respoString) = responseValidator.validateResponse(
        "status",
        0,
        "responseMessage",
        responseMessage,
        payuModel.postDataString,
        e.message
    )
    callback(null, errorResponse, respoString)
}
