package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel

class BinInfoExceptionHandler(
    private val exception: Exception,
    private val request: PayUValidateGenerateRequestModel,
    private val callback: (
        data: ArrayList<*>?,
        errorResponse: String,
        respoString: String
    ) -> Unit
) {
    fun handle() {
        val msg = exception.message
        // No response body exists here, so apiResponse is null. The exception's message, which may
        // itself be null, is the only error detail.
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            apiStatus = "status",
            0,
            apiMsg = "msg",
            apiResponse = null,
            request = request.postDataString,
            errorMsg = msg,
        )
        callback.invoke(null, errorResponse, respoString)
    }
}
