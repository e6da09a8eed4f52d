package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.StoredCard

import io.ktor.client.features.ClientRequestException

/**
 * textArray must not be empty and its last element must be at least two characters long, or the
 * substring call throws. The callback always receives a null card list.
 */
internal fun PayUWebService.handleTokenisedCardClientError(
    e: ClientRequestException,
    textArray: Array<String>,
    request: PayUValidateGenerateRequestModel,
    callback: (ArrayList<StoredCard>?, String?, String?) -> Unit,
) {
    // The response body is the last segment of the error text, without its first and last character
    val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        textArray.last().subSequence(1, textArray.last().length - 1).toString(),
        request.postDataString,
        e.message,
    )
    callback(
        null,
        errorResponse,
        respoString
    )
}
