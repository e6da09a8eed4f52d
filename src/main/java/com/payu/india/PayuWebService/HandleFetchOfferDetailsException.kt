/*
 * Turns a Ktor client request error from the offer-details call into a callback with no details,
 * validating the last text fragment with its outer characters dropped, plus the exception message.
 * An empty array throws.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.FetchofferDetails
import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException

fun PayUWebService.handleFetchOfferDetailsException(
    exception: ClientRequestException,
    textArray: Array<String>,
    newRequest: PayUValidateGenerateRequestModel,
    callback: (FetchofferDetails?, String?, String?) -> Unit
) {
    // Drops the first and last character of the last text fragment
    val responseString = StringBuilder().append(textArray.last().substring(1, textArray.last().length - 1)).toString()
    val result = PayUWebService.responseValidator.validateResponse(
        "status", 0, "msg", responseString,
        newRequest.postDataString, exception.message
    )
    // The validator's pair gives the error and response strings; details are null.
    callback(null, result.first, result.second)
}
