package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg
import kotlinx.coroutines.CoroutineScope

/**
 * Implements a suspending CoroutineScope-receiver function type, so an instance can be passed
 * directly as a coroutine block.
 */
internal class PaymentInstrumentRequestLambda : suspend CoroutineScope.() -> Unit {

    private val payURequestModel: PayUValidateGenerateRequestModel
    private val param: PayuConfig
    private val callback: (PayuResponsePg, String, String) -> Unit
    constructor(requestModel: PayUValidateGenerateRequestModel, parm: PayuConfig, callback: (PayuResponsePg, String, String) -> Unit) : super() {
        this.payURequestModel = requestModel
        this.param = parm
        this.callback = callback
    }

    // Posts the request; the executor reports the result or error to the callback on the main thread.
    override suspend fun invoke(p1: CoroutineScope) {
        // The scope argument goes unused; only values captured at construction are sent.
        PayUWebService.payUAPIExecutor.executePostRequest(payURequestModel, param, callback)
    }
}
