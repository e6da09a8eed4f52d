/*
 * Turns any exception raised while making a request into callback error strings. Neither class has
 * response text, so both pass null for it along with the exception message and the post data or
 * config data. Each then invokes the callback with null data.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig

class BinInfoExceptionHandler(
    private val exception: Exception,
    private val request: PayUValidateGenerateRequestModel,
    private val callback: (
        data: ArrayList<CardInformation>?,
        errorResponse: String?,
        respoString: String?
    ) -> Unit
) {
    fun handle() {
        val msg = exception.message
        // The exception message is the only description of the failure here, and it may itself be
        // null.
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            null,
            request.postDataString,
            msg,
        )
        callback.invoke(null, errorResponse, respoString)
    }
}

class BinInfoConfigExceptionHandler(
    private val e: Exception,
    private val config: PayuConfig,
    private val callback: (ArrayList<*>?, String?, String?) -> Unit
) {

    fun handle() {
        // Mirrors the handler above for config-based calls, with the same null text and null data.
        val (errorResponse, respoString) =
            PayUWebService.responseValidator.validateResponse("status", 0, "msg", null, config.data, e.message)
        callback(
            null,
            errorResponse,
            respoString
        )
    }
}
