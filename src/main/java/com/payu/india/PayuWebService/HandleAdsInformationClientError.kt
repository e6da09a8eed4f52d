/*
 * Reports a ktor client request failure through the callback with no data, giving the shared
 * response validator the trimmed last text element and the exception message.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.adsinformation.AdsInformationResponse

import io.ktor.client.features.ClientRequestException

/**
 * textArray must be non-empty and its last element at least two characters long, or last() or
 * subSequence throws.
 */
suspend fun handleAdsInformationClientError(e: ClientRequestException, textArray: Array<String>, request: PayUValidateGenerateRequestModel, callback: (data: AdsInformationResponse?, reason: String?, errorstring: String?) -> Unit) {
    // The last element is used with its first and last characters stripped
    val responseValidators = PayUWebService.responseValidator.validateResponse("status", 0, "msg", textArray.last().subSequence(1,textArray.last().length - 1).toString(), request.postDataString, e.message)
    callback(null, responseValidators.first, responseValidators.second)
}
