/*
 * Reports a general exception to the callback with a null status response and the validator's pair
 * of strings.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayuConfig

internal class SdkConfigExceptionHandler(
        private val exception: Exception,
        private val param: PayuConfig,
        private val function: (PayUStatusResponse?, String?, String?) -> Unit
) {

    fun handle() {
        val responseVal = null
        // Unlike the client-error path, no response text is passed here, so only the exception
        // message can describe the failure.
        val pair = PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                null,
                param.data,
                exception.message
        )
        function(responseVal, pair.first, pair.second)
    }
}
