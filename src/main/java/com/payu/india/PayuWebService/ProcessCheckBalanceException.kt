/*
 * Reports any other check-balance failure by validating a null body with the exception message,
 * then calling back with no model and the validator's pair.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.SodexoCardInfo

fun processCheckBalanceException (e: Exception, config: PayuConfig, callback: (model: SodexoCardInfo?, errorResponse: String?, respoString: String?) -> Unit) {
    val response =
        PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            kotlin.run { null },
            config.data,
            e.message,
        )

    callback(null, response.first, response.second)
}
