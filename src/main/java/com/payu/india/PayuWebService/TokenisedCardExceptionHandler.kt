/*
 * Turns an exception from a tokenised-card request into the callback's error outputs, with a null
 * card list.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.StoredCard

internal fun PayUWebService.handleTokenisedCardException(
    e: Exception,
    request: PayUValidateGenerateRequestModel,
    callback: (ArrayList<StoredCard>?, String?, String?) -> Unit,
) {
    // There is no body here, so the exception message supplies the error text.
    val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        request.postDataString,
        e.message,
    )
    callback(
        null,
        errorResponse,
        respoString
    )
}
