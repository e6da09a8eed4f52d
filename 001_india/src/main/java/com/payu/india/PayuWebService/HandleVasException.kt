package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

/**
 * There is no body to validate, so only e.message describes the error. The model is always null.
 */
fun handleVasException(e: Exception, request : PayUValidateGenerateRequestModel, onResult: (PayuResponsePg?,String,String) -> Unit){
    val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", null,request.postDataString,  e.message)
    onResult.invoke(null, errorResponse, respoString)
}
