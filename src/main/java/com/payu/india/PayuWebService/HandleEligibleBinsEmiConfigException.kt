/*
 * Reports any other failure of the EMI bins call to the callback with null models.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.PayuConfig

import java.util.ArrayList

internal suspend fun PayUWebService.handleEligibleBinsEmiConfigException(exception: Exception, config: PayuConfig, function:(models:ArrayList<EligibleEmiBins>?, result:String?, resultData: String?) -> Unit) {
    // No response text is available here, so null is passed and only the exception's message
    // describes the failure.
    val (result, resultData) = PayUWebService.responseValidator.validateResponse(
        "status", 0,
        "msg", null, config.data, exception.message)
    function(null, result, resultData)
}
