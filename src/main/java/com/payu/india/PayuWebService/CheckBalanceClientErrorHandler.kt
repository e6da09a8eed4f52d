/*
 * Turns a ktor ClientRequestException from a check-balance call into an error result and hands it
 * to the callback with no card info.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.SodexoCardInfo

import io.ktor.client.features.ClientRequestException

fun PayUWebService.handleCheckBalanceClientError(exception: ClientRequestException,
                                                        textArray:Array<String>,
                                                        request: PayUValidateGenerateRequestModel,
                                                        responseHandler : (SodexoCardInfo?, String?, String?)->Unit) {
    // Strips the first and last characters of the last textArray element, so "[x]" becomes "x";
    // textArray must be non-empty and that element at least two characters long.
    val errorResponse = PayUWebService.responseValidator.validateResponse("status", 0, "msg", textArray.last().subSequence(1, textArray.last().length - 1).toString(),
        request.postDataString,
        exception.message)
    responseHandler(null, errorResponse.first, errorResponse.second)

}
