/*
 * Sends a check-balance POST through the shared executor's HTTP client and passes the outcome, on
 * the main dispatcher, to one of three handlers: the response with its command and body text, a
 * client error with its message split at the body marker, or any other exception.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.SodexoCardInfo
import com.payu.india.PayUDataFetcher.PayUAPIExecutor

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CheckBalanceConfigRequest(val payURequestModel: PayUValidateGenerateRequestModel, val param: PayuConfig, val response: (sodexoCardInfo: SodexoCardInfo?, result: String?, command: String?) -> Unit ) {

    suspend fun execute() {
        val client: PayUAPIExecutor = PayUWebService.payUAPIExecutor
        try {
            val requestBuilder = client.getRequestBuilderForPostRequest(payURequestModel)
            val httpResponse = client.client.post<HttpResponse>(requestBuilder)
            // A null command becomes an empty string, so handlers always get a value.
            val command = payURequestModel.command ?: ""
            val data = httpResponse.readText()
            // The body is read before this switch, so reading happens on the caller's context.
            withContext(Dispatchers.Main) {
                processCheckBalanceResponse(httpResponse, command, data, param, response)
            }
        } catch (exception: ClientRequestException) {
            // The server's error body follows the "Text: " marker in the exception message
            val parts = exception.message.split("Text: ").toTypedArray()
            // This catch must precede the general one, which would otherwise absorb client errors.
            withContext(Dispatchers.Main) {
                processCheckBalanceClientException(exception, parts, param, response)
            }
        } catch (exception: Exception) {
            withContext(Dispatchers.Main) {
                processCheckBalanceException(exception, param, response)
            }
        }
    }
}

/**
 * Builds and runs a request in one suspend call.
 */
internal suspend fun runCheckBalanceRequestConfig(
    request: PayUValidateGenerateRequestModel,
    config: PayuConfig,
    response: (SodexoCardInfo?, String?, String?) -> Unit
) = CheckBalanceConfigRequest(request, config, response).execute()
