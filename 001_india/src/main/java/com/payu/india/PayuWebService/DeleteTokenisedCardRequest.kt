package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteTokenisedCardRequest(
    request: PayUValidateGenerateRequestModel,
    callback: (PayUStatusResponse, String, String) -> Unit
) {
    try {
        val requestBuilder =
            PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val client = PayUWebService.payUAPIExecutor.client
        val postRequest = requestBuilder.apply {
            method = HttpMethod.Post
        }
        val response = client.request<Any>(postRequest) as HttpResponse
        // A null command is passed on as an empty string.
        val command = request.command ?: ""
        val responseValue = response.readText()

        // Handlers and the callback run on the main dispatcher.
        withContext(Dispatchers.Main) {
            handleResponse(response, command, responseValue, request, callback)
        }
    }catch (e: ClientRequestException) {
        // A 4xx response arrives as ClientRequestException; its message is split at "Text: " so
        // the body text after that marker can be handed on. With no marker the array holds only
        // the whole message.
        val textArray = e.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            handleClientError(e, textArray, request, callback)
        }
    }catch (e: Exception) {
        withContext(Dispatchers.Main) {
            handleError(e, request, callback)
        }
    }
}
