/*
 * Reports any other exception through onResult with a null model, giving the shared response
 * validator no response body, only the request's post data and the exception message.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.TokenisedCardDetail

internal fun PayUWebService.handleGenericException(
    exception: Exception,
    request: PayUValidateGenerateRequestModel,
    onResult: (TokenisedCardDetail?, String?, String?) -> Unit
) {
    PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        request.postDataString,
        exception.message
    ).let { onResult(null, it.first, it.second) }
}
