/*
 * Reports an exception raised during the request: its message goes through the shared response
 * validator, and the callback receives a null model with the validator's two results.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuEmiAmountAccordingToInterest

class EmiAmountExceptionHandler(
    private val exception: Exception,
    private val config: PayuConfig,
    private val callback: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit
) {

    fun handle() {
        val expError = exception.message
        // No body is passed, so the exception message is the only error detail given to the
        // validator.
        val (error,respoString) = PayUWebService.responseValidator.validateResponse("status", 0,
            "msg", null, config.data, expError)
        callback(null, error,respoString)
    }
}
