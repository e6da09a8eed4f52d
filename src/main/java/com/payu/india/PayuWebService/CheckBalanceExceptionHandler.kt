/*
 * Reports any other failure of a check-balance call: with a null body, only the exception message
 * and request post data reach the validator, and the callback gets no card info.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.SodexoCardInfo

fun PayUWebService.handleCheckBalanceException(exception:Exception,
                                                      request: PayUValidateGenerateRequestModel,
                                                      responseHandler : (SodexoCardInfo?, String?, String?)->Unit) {
    val errorResponse = PayUWebService.responseValidator.validateResponse("status", 0, "msg",
        null,
        request.postDataString,
        exception.message)

    responseHandler(null, errorResponse.first, errorResponse.second)
}
