/*
 * Reports a general exception through the callback: with no body text, the shared validator works
 * from the config data and exception message, and the model passed on is always null.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg

class CheckoutDetailsConfigExceptionHandler(
    private val e: Exception,
    private val config: PayuConfig,
    private val callback: (PayuResponsePg?, String?, String?) -> Unit
) {
    fun run() {
        PayUWebService.responseValidator.validateResponse(
            "status", 0, "msg", null,
            config.data, e.message
        ).let {
            callback(null, it.first, it.second)
        }
    }
}
