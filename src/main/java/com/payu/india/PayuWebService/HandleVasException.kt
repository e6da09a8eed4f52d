/*
 * Reports a failed VAS call that produced no response body. Both overloads give the response
 * validator a null body and the exception message, then call back with a null model and the
 * validator's pair.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg
import com.payu.india.Model.PayuConfig

fun handleVasException(e: Exception, request : PayUValidateGenerateRequestModel, onResult: (PayuResponsePg?,String?,String?) -> Unit){
    val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", null,request.postDataString,  e.message)
    onResult.invoke(null, errorResponse, respoString)
}

/**
 * Same as the public overload, except that the post data comes from config.data.
 */
internal fun handleVasException(
    exception: Exception,
    config: PayuConfig,
    callback: (payuResponse: PayuResponsePg?, errorResponse: String?, responseString: String?) -> Unit
) {
    val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        config.data,
        exception.message
    )
    callback(null, errorResponse, respoString)
}
