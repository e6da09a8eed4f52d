/*
 * Sends a global vault OTP verification request as a POST through the shared PayUWebService
 * executor. It then passes the outcome to one of three PayUWebService handlers on the main
 * dispatcher: the response, a client request error, or any other exception.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PostDataPg
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The response callback is forwarded unchanged to the handlers; this function never calls it
 * itself.
 */
internal suspend fun CoroutineScope.runGlobalVaultVerifyOtpRequest(
    request: PayUValidateGenerateRequestModel,
    response: (PostDataPg?, String?, String?) -> Unit
) {
    try {
        // Building request
        val requestBuilder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val client = PayUWebService.payUAPIExecutor.client
        // Sets the method to POST, overriding whatever the builder set.
        requestBuilder.method = HttpMethod.Post

        // Initial HttpStatement which decides when request will be sent
        val httpStatement = HttpStatement(requestBuilder, client)
        val httpResponse = httpStatement.receive<HttpResponse>()

        // A null command becomes an empty string.
        val command = request.command ?: ""
        // The body is read before switching to Main, so network reads stay off the main thread.
        val responseValue = httpResponse.readText()
        withContext(Dispatchers.Main) {
            PayUWebService.getGlobalVaultVerifyOtpRequestOnResponse(httpResponse, command, responseValue, request, response)
        }
    } catch (e: ClientRequestException) {
        // The server's error body follows the "Text: " marker in the exception message
        val errorResponses = e.message.split("Text: ").toTypedArray()
        // If the marker is absent, the array holds the whole message as its single element.
        withContext(Dispatchers.Main) {
            PayUWebService.getGlobalVaultVerifyOtpRequestOnClientRequestException(e, errorResponses, request, response)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            PayUWebService.getGlobalVaultVerifyOtpRequestOnException(e, request, response)
        }
    }
}
