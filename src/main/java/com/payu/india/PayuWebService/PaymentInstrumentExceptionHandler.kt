/*
 * Reports a caught exception through the callback. The shared response validator builds error
 * strings from the exception message and config data, with no response body, and the response
 * model is passed as null.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg

internal class PaymentInstrumentExceptionHandler(
    private var e: Exception,
    private var config: PayuConfig,
    private val callback: (PayuResponsePg?, String?, String?) -> Unit
) {

    fun handle() {
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            null,
            config.data,
            e.message,
        )

        callback(null, errorResponse, respoString)
    }
}
