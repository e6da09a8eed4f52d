/*
 * Reports any exception from a post-ads call to the callback with a null result, giving the
 * validator the exception message and no body.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel

internal suspend fun handlePostAdsException(
    e: Exception,
    request: PayUValidateGenerateRequestModel,
    callback: (result: PayUStatusResponse?, errorResponse: String?, respoString: String?) -> Unit
) {
    PayUWebService.responseValidator.validateResponse("status", 0, "msg", null, request.postDataString, e.message).let {
        callback.invoke(null, it.first, it.second)
    }
}
