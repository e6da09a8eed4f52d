/*
 * Turns any exception raised during a checkout-details request into one callback call with no
 * parsed response.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

internal fun handleCheckoutDetailsException(e: Exception, request: PayUValidateGenerateRequestModel, function: (PayuResponsePg?, String?, String?) -> Unit) {
    // There is no response text here, so only the exception message reaches the validator, and a
    // null result throws.
    val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", null, request.postDataString,e.message)!!
    function.invoke(null,errorResponse,respoString)
}
