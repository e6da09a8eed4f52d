/*
 * Reports a client-side HTTP failure of the eligible-EMI-bins call as a validated status and
 * message, with a null bin list.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.PayUValidateGenerateRequestModel
import io.ktor.client.features.ClientRequestException

internal fun handleEligibleBinsEmiClientError(
    exception: ClientRequestException,
    textArray: Array<String>,
    request: PayUValidateGenerateRequestModel,
    onResult: (ArrayList<EligibleEmiBins>?, String?, String?) -> Unit
) {
    // The body text is the last array element with its first and last characters dropped, so "[x]"
    // gives x.
    val (status, message) = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        textArray.last().subSequence(1, textArray.last().count() - 1).toString(),
        request.postDataString,
        exception.message
    )
    onResult(null, status, message)
}
