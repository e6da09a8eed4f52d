package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.TokenisedCardDetail

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Posts through the shared PayUWebService executor; every callback argument is nullable, so
 * handlers must allow for a missing card detail, message or response.
 */
internal suspend fun runPaymentDetailsRequestConfig(
    request: PayUValidateGenerateRequestModel,
    config: PayuConfig,
    response : (
        tokenisedCardDetail: TokenisedCardDetail?,
        message: String?,
        responseString: String?
    ) -> Unit
) {
    // Posts the request; the result or the error is passed to the callback on the main thread.
    try {
        val requestBuilder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val httpResponse = PayUWebService.payUAPIExecutor.client.post<HttpResponse>(requestBuilder)
        val command = request.command ?: ""
        val responseValue = httpResponse.readText()
        withContext(Dispatchers.Main) { paymentDetailsResponseHandler(httpResponse, command, responseValue, config, response) }
    } catch (e: ClientRequestException) {
        val textArray = e.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) { paymentDetailsClientErrorHandler(e, textArray, config, response) }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) { paymentDetailsExceptionHandler(e, config, response) }
    }
}
