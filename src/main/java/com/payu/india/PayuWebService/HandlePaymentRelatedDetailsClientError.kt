/*
 * Turns a ktor client request error into a callback result with no parsed object, validating the
 * unwrapped last text part and the exception message against the request's post data.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException

internal suspend fun handlePaymentRelatedDetailsClientError(
    e: ClientRequestException,
    textArray: Array<String>,
    request: PayUValidateGenerateRequestModel,
    callback: (PayuResponsePg?, String?, String?) -> Unit
) {
    val payuResponse: PayuResponsePg?
    val errorMsg: String = e.message
    payuResponse = null
    // Strip the surrounding quote characters from the last text part
    val responseValue: String =
        textArray.last().substring(1, textArray.last().length - 1)
    print("jdoe 809")
    print(payuResponse)
    print("jdoe 811")
    print(errorMsg)
    val validateResponse = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        responseValue,
        request.postDataString,
        errorMsg
    )
    callback.invoke(payuResponse, validateResponse.first, validateResponse.second)
}
