/*
 * Posts a check-balance request through the shared PayUWebService executor, then passes the
 * response, a client error or any other exception to the matching PayUWebService handler on the
 * main dispatcher, which reports through the callback.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.SodexoCardInfo
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runCheckBalanceRequest(
    request: PayUValidateGenerateRequestModel,
    response: (
        sodexoInfo: SodexoCardInfo?,
        msg: String?,
        additionalInfo: String?,
    ) -> Unit,
) {
    val executor = PayUWebService.payUAPIExecutor
    try {
        val requestBuilder = executor.getRequestBuilderForPostRequest(request)
        val httpResponse = executor.client.post<HttpResponse>(requestBuilder)
        // A null command reaches the handler as an empty string.
        val command = request.command ?: ""
        // The body is read before switching to Main, so the handler gets a ready string.
        val responseValue = httpResponse.readText()
        withContext(Dispatchers.Main) {
            PayUWebService.handleCheckBalanceResponse(httpResponse, command, responseValue, request, response)
        }
    } catch (exception: ClientRequestException) {
        // The server's error body follows the "Text: " marker in the exception message
        val errorText = exception.message.split("Text: ").toTypedArray()
        // If the marker is absent, errorText holds just the whole message.
        withContext(Dispatchers.Main) {
            PayUWebService.handleCheckBalanceClientError(exception, errorText, request, response)
        }
    } catch (exception: Exception) {
        // This catches any failure other than ClientRequestException, which must be caught first
        // since it is also an Exception.
        withContext(Dispatchers.Main) {
            PayUWebService.handleCheckBalanceException(exception, request, response)
        }
    }
}
