package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.TokenisedCardDetail

import kotlinx.coroutines.CoroutineScope

/**
 * Delegates to the shared PayUWebService executor; every callback argument is nullable, so
 * handlers must allow for a missing card detail, message or response.
 */
internal suspend fun CoroutineScope.paymentDetailsRequestBlock(
    payURequestModel: PayUValidateGenerateRequestModel,
    config: PayuConfig,
    onResponseCallback : (
        tokenisedCardDetail: TokenisedCardDetail?,
        message: String?,
        responseString: String?
    ) -> Unit
) {
    // Posts the request; the result or the error is passed to the callback on the main thread.
    PayUWebService.payUAPIExecutor.executePostRequest(payURequestModel, config, onResponseCallback)
}
