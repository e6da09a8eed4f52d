/*
 * Turns any other exception from the tokenised-card request into a callback with no cards, passing
 * only the exception message, with no response body, through the shared response validator.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.StoredCard

internal fun PayUWebService.handleTokenisedCardException(
    e: Exception,
    config: PayuConfig,
    callback: (ArrayList<StoredCard>?, String?, String?) -> Unit
) {
    (PayUWebService.responseValidator.validateResponse("status",0, "msg", null, config.data, e.message)).let { (errorResponse, respoString) ->
        callback(null, errorResponse, respoString)
    }
}
