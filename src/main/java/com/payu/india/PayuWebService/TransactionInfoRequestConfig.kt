/*
 * Posts a transaction-info request through the shared executor's client and reads the body text,
 * then switches to the main dispatcher so a PayUWebService handler can call back. Client request
 * errors go to the HTTP error handler and other exceptions to the generic one.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.TransactionInfo

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runTransactionInfoRequestConfig(
    request: PayUValidateGenerateRequestModel,
    config: PayuConfig,
    response: (ArrayList<TransactionInfo>?, String?, String?) -> Unit
) {
    try {

        val requestBuilder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val httpResponse = PayUWebService.payUAPIExecutor.client.post<HttpResponse>(requestBuilder)
        // A null command becomes an empty string before it reaches the handler.
        val command = request.command ?: ""
        val responseValue = httpResponse.readText()
        withContext(Dispatchers.Main) {
            PayUWebService.handleTransactionInfoResponse(httpResponse, command, responseValue, config, response)
        }
    } catch (e: ClientRequestException) {
        // A message with one "Text: " marker splits into two elements, the text after the marker
        // second; with no marker, the array holds the whole message.
        val textArray = e.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            PayUWebService.handleTransactionInfoHttpError(e, textArray, config, response)
        }

    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            PayUWebService.handleTransactionInfoException(e, config, response)
        }
    }
}
