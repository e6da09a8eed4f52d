package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class UpdatedPaymentParamCallback(
    private val response: (PayuResponsePg?, String?, String?) -> Unit
) : Function3<String?, String?, PayUValidateGenerateRequestModel?, Unit> {
    override fun invoke(
        unused1: String?,
        unused2: String?,
        newRequest: PayUValidateGenerateRequestModel?
    ) {
        if (newRequest != null) {
            // Only status 0 sends the request; otherwise its own error and post data are reported.
            if (newRequest.status == 0) {
                // Not tied to any lifecycle; invoke returns before the request finishes.
                GlobalScope.launch {
                    executeUpdatedPaymentRequest(newRequest, response)
                }
            } else {
                response(null, newRequest.errorString, newRequest.postDataString)
            }
        } else {
            response(null, "Invalid Request", null)
        }
    }
}
