/*
 * Reports a failed IFSC details request by calling the callback with no result and the validator's
 * two strings.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.IFSCCodeDetails
import com.payu.india.Model.PayUValidateGenerateRequestModel

internal fun handleFetchIfscDetailsError(
    e: Exception,
    getIfscRequestModel: PayUValidateGenerateRequestModel,
    callback: (ifscCodeDetails: IFSCCodeDetails?, errorResponse: String?, respoString: String?) -> Unit
) {
    // With no response body, the validator gets null for it and the exception message as the error
    // text.
    val responseValidatorPair = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        getIfscRequestModel.postDataString,
        e.message
    )

    callback(null, responseValidatorPair.first, responseValidatorPair.second)
}
