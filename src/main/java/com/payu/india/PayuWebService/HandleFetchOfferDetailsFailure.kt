/*
 * Reports a general failure of the offer-details call by validating only the exception message,
 * with no response body, and sending null details with the validator's two strings.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.FetchofferDetails
import com.payu.india.Model.PayUValidateGenerateRequestModel

fun PayUWebService.handleFetchOfferDetailsFailure(
    exception: Exception,
    newRequest: PayUValidateGenerateRequestModel,
    callback: (FetchofferDetails?, String?, String?) -> Unit
) {
    val result = PayUWebService.responseValidator.validateResponse(
        "status", 0, "msg", null,
        newRequest.postDataString, exception.message
    )
    callback(null, result.first, result.second)
}
