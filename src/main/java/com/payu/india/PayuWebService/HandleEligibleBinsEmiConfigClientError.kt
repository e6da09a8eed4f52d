/*
 * Reports a client error of the EMI bins call to the callback with null models and a validated
 * status and message pair.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.PayuConfig

import io.ktor.client.features.ClientRequestException

import java.util.ArrayList

/**
 * textArray must be non-empty and its last element at least two characters long, or last() or
 * subSequence throws; a last element "[ok]" is passed on as ok.
 */
internal suspend fun PayUWebService.handleEligibleBinsEmiConfigClientError(exception: ClientRequestException, textArray: Array<String>, config: PayuConfig, function:(models:ArrayList<EligibleEmiBins>?, result:String?, resultData: String?) -> Unit) {
    // The last text part is passed on without its first and last character
    val (result, resultData) = PayUWebService.responseValidator.validateResponse(
        "status", 0,
        "msg", textArray.last().subSequence(1, textArray.last().length - 1).toString(), config.data, exception.message)
            function(null, result, resultData)
}
