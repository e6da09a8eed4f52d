/*
 * Posts a payment-instrument request through the shared PayU HTTP client and hands the outcome to
 * one of three handlers on the main dispatcher, each given the same config and callback. The
 * extension at the end builds a new lambda per call and invokes it with the caller's scope, so it
 * suspends until handling finishes.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements a suspending function type taking the CoroutineScope, so an instance can be called
 * with the scope of the coroutine it runs in.
 */
internal class PaymentInstrumentRequestLambda : suspend (CoroutineScope) -> Unit {

    private val payURequestModel: PayUValidateGenerateRequestModel
    private val param: PayuConfig
    private val callback: (PayuResponsePg?, String?, String?) -> Unit
    constructor(requestModel: PayUValidateGenerateRequestModel, config: PayuConfig, callback: (PayuResponsePg?, String?, String?) -> Unit) : super() {
        this.payURequestModel = requestModel
        this.param = config
        this.callback = callback
    }

    // Posts the request; the handlers report the result or error to the callback on the main thread.
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val requestBuilder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(payURequestModel)
            val httpResponse = PayUWebService.payUAPIExecutor.client.post<HttpResponse>(requestBuilder)
            // A null command is passed to the handler as an empty string rather than null.
            val command = payURequestModel.command ?: ""
            // The body is read here, in the caller's context, so only the handling step runs on
            // Main.
            val responseValue = httpResponse.readText()
            withContext(Dispatchers.Main) {
                PaymentInstrumentResponseHandler(httpResponse, command, responseValue, param, callback).handle()
            }
        } catch (e: ClientRequestException) {
            // ClientRequestException is caught before the general Exception so it reaches its own
            // handler; its message is split at each "Text: " marker and all pieces are passed on.
            val textArray = e.message.split("Text: ").toTypedArray()
            withContext(Dispatchers.Main) { PaymentInstrumentClientErrorHandler(e, textArray, param, callback).handle() }
        } catch (e: Exception) {
            // Any other failure, including one while building the request or reading the body,
            // lands here.
            withContext(Dispatchers.Main) { PaymentInstrumentExceptionHandler(e, param, callback).handle() }
        }
    }
}

internal suspend fun CoroutineScope.runPaymentInstrumentRequest(
    request: PayUValidateGenerateRequestModel,
    config: PayuConfig,
    response: (PayuResponsePg?, String?, String?) -> Unit
) = PaymentInstrumentRequestLambda(request, config, response)(this)
