/*
 * Sends a POST built from the request model through the shared PayUWebService executor, then
 * passes the outcome to one of three handlers on the main thread. The body or error is read first,
 * and only then does the code switch to Dispatchers.Main.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PayUWebServiceUpdateDeviceIdRequest(private val request: PayUValidateGenerateRequestModel) {

    suspend operator fun invoke() {
        try {
            val executor = PayUWebService.payUAPIExecutor
            val requestBuilder = executor.getRequestBuilderForPostRequest(request)
            val response = executor.client.post<HttpResponse>(requestBuilder)
            // A null command becomes an empty string, so the handler always gets a non-null value.
            val command = request.command ?: ""
            // The body is read before the switch, so this suspending read never runs on the main
            // thread.
            val responseText = response.readText()
            withContext(Dispatchers.Main) { onResponseReceived(response, command, responseText) }
        } catch (e: ClientRequestException) {
            // If "Text: " is absent, the array holds one element, the whole message.
            val exceptionResponseText = e.message.split("Text: ").toTypedArray()
            withContext(Dispatchers.Main) { onClientRequestError(e, exceptionResponseText) }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { onUnexpectedError(e) }
        }
    }

    // Runs on the main thread once the response body has been read.
    protected fun onResponseReceived(response: HttpResponse, command: String, responseText: String) {
        processUpdateDeviceIdResponse(response, command, responseText)
    }

    // Runs on the main thread when the server rejects the request.
    protected fun onClientRequestError(e: ClientRequestException, exceptionResponseText: Array<String>) {
        logClientRequestError(e, exceptionResponseText)
    }

    // Runs on the main thread for any other failure.
    protected fun onUnexpectedError(e: Exception) {
        logPostRequestError(e)
    }
}

/**
 * Builds and runs the request in one suspending call.
 */
internal suspend fun runUpdateDeviceIdRequest(request: PayUValidateGenerateRequestModel) = PayUWebServiceUpdateDeviceIdRequest(request)()
