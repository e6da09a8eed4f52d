/*
 * Reports a failed client request: text from textArray and the exception message go through the
 * shared response validator, whose two results reach the callback with a null model.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuEmiAmountAccordingToInterest

import io.ktor.client.features.ClientRequestException

class EmiAmountClientErrorHandler(
    private val exception: ClientRequestException,
    private val textArray:Array<String>,
    private val config: PayuConfig,
    private val callback: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit
) {

    fun handle() {
        val errorMsg = exception.message
        // Drops the first and last characters, so a 10-character last entry yields the 8 between
        // them; textArray must not be empty.
        val responseJson = textArray.last().substring(1, textArray.last().length - 1)
        val (error,respoString) = PayUWebService.responseValidator.validateResponse("status", 0,
            "msg", responseJson, config.data, errorMsg)
        callback(null, error,respoString)
    }
}
