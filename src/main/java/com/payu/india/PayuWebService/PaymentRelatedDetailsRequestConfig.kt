/*
 * Sends a validate/generate request as a POST through the shared PayUWebService executor and reads
 * the response body. It then switches to the main dispatcher to pass the result, a client error or
 * any other exception to one of three handlers, which all report through the same callback.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runPaymentRelatedDetailsRequestConfig(request: PayUValidateGenerateRequestModel,
                                                             config: PayuConfig,
                                                             response: (PayuResponsePg?, String?,String?) -> Unit) {
    val payUAPIExecutor = PayUWebService.payUAPIExecutor
    try {
        val httpRequestBuilder = payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val httpResponse = payUAPIExecutor.client.post<HttpResponse>(httpRequestBuilder)
        // A null command becomes an empty string, so the handler always gets a non-null command.
        val command = request.command ?: ""
        val responseValue = httpResponse.readText()
        withContext(Dispatchers.Main){
            PaymentRelatedDetailsResponseHandler(httpResponse,command,responseValue, config, response).handle()
        }
    } catch (clientRequestException: ClientRequestException) {
        // The server's error body follows the "Text: " marker in the exception message
        val exceptionResponse = clientRequestException.message.split("Text: ").toTypedArray()
        // If the message has no "Text: " marker, the array holds the whole message as its only
        // element.
        withContext(Dispatchers.Main) {
            PaymentRelatedDetailsErrorHandler(clientRequestException, exceptionResponse, config, response).handle()
        }
    } catch (ex: Exception) {
        // This catch runs only for exceptions that are not a ClientRequestException, because that
        // subtype is caught first.
        withContext(Dispatchers.Main){ PaymentRelatedDetailsExceptionHandler(ex, config, response).handle()}
    }
}
