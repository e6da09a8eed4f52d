/*
 * Turns a client-error response into a callback with no cards. The last entry of textArray, minus
 * its first and last characters, and the exception message go through the shared response
 * validator.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.StoredCard
import io.ktor.client.features.ClientRequestException

internal fun PayUWebService.handleTokenisedCardClientError(
    e: ClientRequestException,
    textArray: Array<String>,
    config: PayuConfig,
    callback: (ArrayList<StoredCard>?, String?, String?) -> Unit
) {
    (PayUWebService.responseValidator.validateResponse("status",0, "msg", textArray.last().subSequence(1,textArray.last().length-1).toString(), config.data, e.message)).let { (errorResponse, respoString) ->
        callback(null, errorResponse, respoString)
    }
}
