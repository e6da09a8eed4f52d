/*
 * Reports a Ktor client request failure to the check-balance callback with no model, validating
 * the trimmed last text part against the exception message.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.SodexoCardInfo

import io.ktor.client.features.ClientRequestException

import kotlin.collections.last

fun processCheckBalanceClientException (e: ClientRequestException, textArray:Array<String>, config: PayuConfig, callback: (model: SodexoCardInfo?, errorResponse: String?, respoString: String?) -> Unit) {
    // An empty textArray makes last() throw, and a last element shorter than two characters makes
    // subSequence throw.
    val response =
        PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            // last text part without its first and last character
            textArray.last().subSequence(1, textArray.last().length - 1).toString(),
            config.data,
            e.message,
        )

    callback(null, response.first, response.second)
}
