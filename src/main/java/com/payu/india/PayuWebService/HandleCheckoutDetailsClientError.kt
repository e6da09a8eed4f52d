/*
 * Turns a client-side request failure into one callback call that carries the validator's output
 * and no parsed response.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException

internal fun handleCheckoutDetailsClientError(e: ClientRequestException,textArray: Array<String>,request: PayUValidateGenerateRequestModel,function: (PayuResponsePg?, String?, String?) -> Unit){
    // Strips the first and last characters of the last element, so an empty array or an element
    // shorter than two characters throws.
    val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", textArray.last().subSequence(1,textArray.last().length-1).toString(), request.postDataString,e.message)!!
    function.invoke(null,errorResponse,respoString)
}
