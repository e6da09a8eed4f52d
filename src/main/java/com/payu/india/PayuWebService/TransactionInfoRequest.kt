/*
 * Posts a transaction-info request through the shared PayU API executor and passes the outcome to
 * PayUWebService handlers on the main dispatcher. A successful response, a ClientRequestException
 * (an error status from Ktor) and any other exception each go to their own handler, together with
 * the request and the caller's callback.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.TransactionInfo

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runTransactionInfoRequest(request: PayUValidateGenerateRequestModel, response: (ArrayList<TransactionInfo>?, String?, String?) -> Unit) {
    try {
        val httpRequestBuilder =
            PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val httpResponse =
            PayUWebService.payUAPIExecutor.client.post<HttpResponse>(httpRequestBuilder)
        val command: String = request.command ?: ""
        // The body is read here, before switching to the main dispatcher, so the network read
        // stays on the calling coroutine's context.
        val responseValue = httpResponse.readText()
        withContext(Dispatchers.Main) {
            PayUWebService.handleTransactionInfoResponse(httpResponse, command, responseValue, request, response)
        }
    } catch (exception: ClientRequestException) {
        // Splits the exception message on the "Text: " marker, so the handler can use the part
        // after it when the marker is present.
        val payUArgs = exception.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            PayUWebService.handleTransactionInfoClientError(exception, payUArgs, request, response)
        }

    } catch (exception: Exception) {
        // Ordered after the ClientRequestException branch, so this catches only the remaining
        // failures.
        withContext(Dispatchers.Main) {
            PayUWebService.handleTransactionInfoException(exception, request, response)
        }
    }
}
