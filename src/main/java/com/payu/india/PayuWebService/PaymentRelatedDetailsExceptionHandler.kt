/*
 * Turns a caught exception into an error result with no parsed model. The exception's message is
 * the error text, and null stands in for the response body. The shared validator runs on these,
 * and its result goes to the callback.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg

internal class PaymentRelatedDetailsExceptionHandler(
    private val e: Exception,
    private val param: PayuConfig,
    private val callback: (PayuResponsePg?, String?, String?) -> Unit
) {

    fun handle() {
        // Handle exception scenario
        val textModel = e.message
        // An exception arrives before any body is read, so there is no body text to hand to the
        // validator.
        val textmodRes = null


        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",  // Success code field
            0,  // Success code value
            "msg",  // Success message field
            textmodRes,
            param.data,
            textModel
        )

        callback(null, errorResponse, respoString)
    }

}
