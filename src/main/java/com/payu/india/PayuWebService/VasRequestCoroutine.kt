/*
 * Sends a POST built from the request model through the shared executor's client, reads the reply
 * as text, and hands it with the request's command to handleVasResponse on the main dispatcher.
 * Client request errors and other exceptions go to their own handlers, also on main. runVASRequest
 * builds an instance and invokes it at once.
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

class VasRequestCoroutine(
    private val request: PayUValidateGenerateRequestModel,
    private val response: (payuResponsePg: PayuResponsePg?, params: String?, s: String?) -> Unit
) {

    /**
     * The network call and body read run in the caller's coroutine context, and only the handlers
     * switch to Main.
     */
    suspend operator fun invoke() {
        val executor = PayUWebService.payUAPIExecutor

        try {
            val requestBuilder = executor.getRequestBuilderForPostRequest(request)
            val httpResponse = executor.client.post<HttpResponse>(requestBuilder)
            // A null command is passed on as an empty string.
            val params = request.command ?: ""
            val result = httpResponse.readText()

            withContext(Dispatchers.Main) {
                handleVasResponse(httpResponse, params, result, request, response)
            }
        } catch (ex: ClientRequestException) {
            // The server's error body follows the "Text: " marker in the exception message
            val textArray = ex.message.split("Text: ").toTypedArray()

            // If the marker is absent, the array holds only the whole message.
            withContext(Dispatchers.Main) {
                handleVasClientRequestException(ex, textArray, request, response)
            }
        } catch (ex: Exception) {
            withContext(Dispatchers.Main) {
                handleVasException(ex, request, response)
            }
        }
    }
}

internal suspend fun runVASRequest(
    request: PayUValidateGenerateRequestModel,
    response: (PayuResponsePg?, String?, String?) -> Unit
) = VasRequestCoroutine(request, response)()
