package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig

/**
 * Posts the BIN info request. The executor reports the parsed response, a client error
 * (its message split at "Text: ") or any other failure to [response] on the main thread.
 */
internal suspend fun CoroutineScope.getBinInfoRequest(
    payURequestModel: PayUValidateGenerateRequestModel,
    param: PayuConfig,
    response: (ArrayList<CardInformation>, String, String) -> Unit
) {
    // Nothing is returned here, so callers get the result only through response, which is passed
    // through unchanged.
    PayUWebService.payUAPIExecutor.executePostRequest(payURequestModel, param, response)
}
