/*
 * Reports any exception to the callback with no parsed object, passing the exception message,
 * which may be null, as the error text.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

internal suspend fun handlePaymentRelatedDetailsFailure(
    e: Exception,
    request: PayUValidateGenerateRequestModel,
    callback: (PayuResponsePg?, String?, String?) -> Unit
) {
    val payuResponse: PayuResponsePg?
    val errorMsg: String? = e.message
    payuResponse = null
    print("jdoe 809")
    print(payuResponse)
    print("jdoe 811")
    print(errorMsg)
    // No body is passed here, unlike the client-error path, which sends the unwrapped text part.
    val validateResponse = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        request.postDataString,
        errorMsg
    )
    callback.invoke(payuResponse, validateResponse.first, validateResponse.second)
}
