/*
 * Posts the request model through the shared executor's client, reads the body, then passes the
 * outcome to one of three PayUWebService handlers: a normal response, a client error, or any other
 * failure.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.StoredCard
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every path calls response on the main dispatcher, through the handler of its outcome.
 */
internal suspend fun runTokenisedCardRequest(request: PayUValidateGenerateRequestModel, response: (ArrayList<StoredCard>?, String?, String?) -> Unit) {
    val api = PayUWebService.payUAPIExecutor
    try {
        val requestBuilder = api.getRequestBuilderForPostRequest(request)
        val httpResponse = api.client.post<HttpResponse>(requestBuilder)
        // A missing command becomes an empty string, so the handler always receives a non-null
        // command.
        val command = request.command ?: ""
        // The body is read here, on the caller's dispatcher, before switching to Main.
        val responseValue = httpResponse.readText()
        withContext(Dispatchers.Main) {
            PayUWebService.handleTokenisedCardResponse(httpResponse, command, responseValue, request, response)
        }
    } catch (e: ClientRequestException) {
        // The server's response body follows the "Text: " marker in the exception message
        val textArray = e.message.split("Text: ").toTypedArray()
        // If the marker is absent, textArray has one element holding the whole message.
        withContext(Dispatchers.Main) {
            PayUWebService.handleTokenisedCardClientError(e, textArray, request, response)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            PayUWebService.handleTokenisedCardException(e, request, response)
        }
    }
}
