/*
 * Reports a failed SDK configuration request that has no response body: the validator sees only
 * the post data and the exception message, and the callback always gets a null status response.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel

fun PayUWebService.handleSdkConfigException(
        exception: Exception,
        request: PayUValidateGenerateRequestModel,
        callback: (PayUStatusResponse?, String?, String?) -> Unit
) {
    PayUWebService.responseValidator.validateResponse(
            "status", 0, "msg", null,
            request.postDataString, exception.message
    ).apply { callback(null, first, second) }
}
