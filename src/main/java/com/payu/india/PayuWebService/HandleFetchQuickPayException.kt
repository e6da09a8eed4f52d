/*
 * Reports a fetch that failed with no usable body: the exception message and the request's post
 * data go to the shared response validator, and its two strings reach the callback without a
 * parsed response.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

suspend fun handleFetchQuickPayException(
    exception: Exception,
    newRequest: PayUValidateGenerateRequestModel,
    callback: (PayuResponsePg?, String?, String?) -> Unit
) {
    /** Sending data back **/
    val errorResponse = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "responseMessage",
        null,
        newRequest.postDataString,
        exception.message
    )
    callback(null, errorResponse.first, errorResponse.second)
}
