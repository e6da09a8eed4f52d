/*
 * Reports any other exception through the callback with null data, giving the shared validator no
 * body and only the exception message.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.adsinformation.AdsInformationResponse

suspend fun handleAdsInformationException(e: Exception, request: PayUValidateGenerateRequestModel, callback: (data: AdsInformationResponse?, reason: String?, errorstring: String?) -> Unit) {
    val responseValidators = PayUWebService.responseValidator.validateResponse("status", 0, "msg", null, request.postDataString, e.message)
    callback(null, responseValidators.first, responseValidators.second)
}
