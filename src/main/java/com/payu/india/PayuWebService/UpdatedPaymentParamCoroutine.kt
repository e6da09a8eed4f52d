/*
 * Posts a validate-or-generate request through the shared PayUWebService client and passes the
 * outcome, on the main dispatcher, to one of three handlers with the caller's callback: success,
 * client error or any other exception.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun executeUpdatedPaymentRequest(
    newRequest: PayUValidateGenerateRequestModel,
    response: (PayuResponsePg?, String?, String?) -> Unit
) {
    try {
        val requestBuilder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(newRequest)
        val client = PayUWebService.payUAPIExecutor.client

        val responseResult = client.post<HttpResponse>(requestBuilder)
        // A null command reaches the handler as an empty string.
        val command = newRequest.command ?: ""
        // The body is read before switching to the main dispatcher, so the handler receives
        // finished text.
        val responseText = responseResult.readText()

        withContext(Dispatchers.Main) {
            handleFetchQuickPayResponse(responseResult, command, responseText, newRequest, response)
        }
    } catch (e: ClientRequestException) {
        // The server's response body follows the "Text: " marker in the exception message
        val textArray = e.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            handleFetchQuickPayClientError(e, textArray, newRequest, response)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            handleFetchQuickPayException(e, newRequest, response)
        }
    }
}
