/*
 * Reports any other exception from the eligible-EMI-bins call as a validated status and message,
 * with a null bin list.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.PayUValidateGenerateRequestModel

internal fun handleEligibleBinsEmiException(
    exception: Exception,
    request: PayUValidateGenerateRequestModel,
    onResult: (ArrayList<EligibleEmiBins>?, String?, String?) -> Unit
) {
    // No body text is passed here, so the exception message carries the failure detail.
    val (status, message) = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        request.postDataString,
        exception.message
    )
    onResult(null, status, message)
}
