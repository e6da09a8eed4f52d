package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig

class BinInfoExceptionHandler(
    private val e: Exception,
    private val config: PayuConfig,
    private val callback: (ArrayList<*>?, String?, String?) -> Unit
) {

    /**
     * There is no response body here, so null is validated together with the exception message.
     */
    fun handle() {
        val (errorResponse, respoString) =
            PayUWebService.responseValidator.validateResponse("status", 0, "msg", null, config.data, e.message)
        callback(
            null,
            errorResponse,
            respoString
        )
    }
}
