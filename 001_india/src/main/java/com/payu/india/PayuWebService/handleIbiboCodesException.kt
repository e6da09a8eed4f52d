package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

private suspend fun handleIbiboCodesException(
    e: Exception,
    request: PayUValidateGenerateRequestModel,
    callback: (PayuResponsePg?, errorResponse: String?, respoString: String?) -> Unit
) {
    // There is no body here. Only the exception message, possibly null, is passed to the
    // validator.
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
