/*
 * Sends a payment verification request as a POST through the shared PayUWebService executor and
 * reports the outcome through the caller's response callback. Each outcome goes to its own handler
 * on the main dispatcher: successful responses, client error responses and any other exception.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.TransactionDetails

import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runVerifyPaymentRequestConfig(
    request: PayUValidateGenerateRequestModel,
    config: PayuConfig,
    response: (ArrayList<TransactionDetails>?, String?, String?) -> Unit
) {
    try {
        val payUAPIExecutor = PayUWebService.payUAPIExecutor
        val requestBuilder = payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val httpClient = payUAPIExecutor.client
        requestBuilder.method = HttpMethod.Post
        val httpRequest = HttpStatement(requestBuilder, httpClient)
        // Received as HttpResponse, so the body is saved before the call is released and can be read below
        val httpResponse: HttpResponse = httpRequest.receive<HttpResponse>()
        // A null command becomes an empty action string for the handler.
        val action = request.command ?: ""
        val responseBody = httpResponse.readText()

        // The handler runs on Dispatchers.Main, so the callback is invoked there, not on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            VerifyPaymentConfigResponseHandler(httpResponse, action, responseBody, config, response).handle()
        }
    } catch (exception: ClientRequestException) {
        // Splits the message on "Text: " for the handler; without that marker the array holds the
        // whole message as its only element.
        val splitStrings = exception.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            VerifyPaymentConfigClientErrorHandler(exception, splitStrings, config, response).handle()
        }
    } catch (exception: Exception) {
        withContext(Dispatchers.Main) {
            VerifyPaymentConfigExceptionHandler(exception, config, response).handle()
        }
    }
}
