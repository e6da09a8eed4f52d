/*
 * Reports a client-side HTTP error from the domestic-card check. It takes the last text fragment
 * without its first and last characters as the response body. That body, the request's post data
 * and the exception message go to the shared response validator. The handler then gets a null
 * result with the validator's status and message.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException

class CheckIsDomesticRequestClientErrorHandler(
    private val exception: ClientRequestException,
    private val textArray: Array<String>,
    private val request: PayUValidateGenerateRequestModel,
    private val responseHandler: (
        payUResponse: CardInformation?,
        responseValidator: String?,
        responseString: String?
    ) -> Unit
) {
    operator fun invoke() {
        val input = exception.message
        // For a last element of length 6, subSequence(1, 5) keeps indices 1 to 4; an empty array
        // makes last() throw NoSuchElementException.
        val jsonString: String = textArray.last()
            .subSequence(1, textArray.last().length - 1)
            .toString()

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
