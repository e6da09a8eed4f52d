/*
 * Reports a ktor client request error through the shared three-value callback, passing on the
 * validator's error pair and never a parsed model.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException

fun handleVasClientRequestException(e: ClientRequestException,textArray : Array<String>,request : PayUValidateGenerateRequestModel,onResult: (PayuResponsePg?,String?,String?) -> Unit){
    // The last element carries the response body wrapped in quotes; strip them
    val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", textArray.last().subSequence(1, textArray.last().length - 1)
        .toString(),request.postDataString,  e.message)
    onResult.invoke(null, errorResponse, respoString)
}
