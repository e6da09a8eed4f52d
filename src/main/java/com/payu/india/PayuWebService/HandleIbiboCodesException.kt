/*
 * Turns an exception into a callback call with null data, passing the validator's result pair on
 * as the error and response strings. One overload takes a request model, the other a PayuConfig.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg
import com.payu.india.Model.PayuConfig

internal suspend fun handleIbiboCodesException(
    e: Exception,
    request: PayUValidateGenerateRequestModel,
    callback: (PayuResponsePg?, errorResponse: String?, respoString: String?) -> Unit
) {
    // No body is passed, so only the post data and the exception message reach the validator.
    val respoString = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        request.postDataString,
        e.message
    )
    callback(null, respoString.first, respoString.second)
}

internal inline fun handleIbiboCodesException(
    e: Exception,
    config: PayuConfig,
    function: (data: PayuResponsePg?, error: String?, response: String?) -> Unit
) {
    val (error, respoString) = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        config.data,
        e.message
    )
    function(null, error, respoString)

}
