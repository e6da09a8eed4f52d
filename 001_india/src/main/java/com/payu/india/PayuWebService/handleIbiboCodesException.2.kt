package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg

/**
 * No response body exists here, so null goes in its place and e.message, possibly null, is the
 * only detail.
 */
internal inline fun handleIbiboCodesException(
    e: Exception,
    config: PayuConfig,
    function: (data: PayuResponsePg?, error: String?, response: String) -> Unit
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
