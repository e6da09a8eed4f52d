package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg

/**
 * No body exists here, so null is validated. exception.message, possibly null, becomes the error
 * text.
 */
internal fun handleVasException(
    exception: Exception,
    config: PayuConfig,
    callback: (payuResponse: PayuResponsePg?, errorResponse: String?, responseString: String?) -> Unit
) {
    val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        config.data,
        exception.message
    )
    callback(null, errorResponse, respoString)
}
