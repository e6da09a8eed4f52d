/*
 * Handles any other failure of the update call by validating with no response body, so only the
 * exception message and the request's post data shape the outcome; the callback always gets a null
 * model.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel

suspend fun PayUWebService.handleUpdatePayuIdException(
    e: Exception,
    payUValidateGenerateRequestModel: PayUValidateGenerateRequestModel,
    payUStatusResponseModelCallback: (PayUStatusResponse?, String?, String?) -> Unit?
){
    PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        null,
        payUValidateGenerateRequestModel.postDataString,
        e.message
    )
        .also { payUStatusResponseModelCallback(null, it.first, it.second) }
}
