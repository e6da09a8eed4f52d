/*
 * Turns an exception raised during the domestic-card check into a failure callback that has a null
 * result plus the validator's status and message.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayUValidateGenerateRequestModel

class CheckIsDomesticRequestExceptionHandler(
    private val exception: java.lang.Exception,
    private val request: PayUValidateGenerateRequestModel,
    private val responseHandler: (
        payUResponse: CardInformation?,
        responseValidator: String?,
        responseString: String?
    ) -> Unit
) {
    operator fun invoke() {
        val input = exception.message
        // No body exists here, so the validator works only from the exception message and the
        // request's post data.
        val jsonString: String? = null

        val (msgStatus, msgString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            jsonString,
            request.postDataString,
            input
        )
        responseHandler(null, msgStatus, msgString)
    }
}
