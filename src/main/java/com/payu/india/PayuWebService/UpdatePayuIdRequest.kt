/*
 * Sends a POST built from the request model through the shared PayU executor and, on the main
 * dispatcher, passes the response text or the failure to one of three PayUWebService handlers,
 * each given the request and callback.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runUpdatePayuIdRequest(request: PayUValidateGenerateRequestModel,
                                   response: (response: PayUStatusResponse?, message: String?, errorMessage: String?) -> Unit) {

    val payUAPIExecutor = PayUWebService.payUAPIExecutor

    try {
        val requestBuilder = payUAPIExecutor.getRequestBuilderForPostRequest(request)

        val httpResponse = payUAPIExecutor.client.post<HttpResponse>(requestBuilder)

        // The handler's message is the request's command, or an empty string when the command is
        // null.
        var message = ""
        if (request.command != null) {
            message = request
                .command ?: ""
        }
        // The body is read before switching to Main, so the parser receives it already as a
        // String.
        val responseValue = httpResponse.readText()

        withContext(Dispatchers.Main) {
            PayUWebService.parseUpdatePayuIdResponse(httpResponse, message, responseValue, request, response)
        }
    } catch (e: ClientRequestException) {
        // The server's error body follows the "Text: " marker in the exception message
        val stringArray = e.message.split("Text: ")
            .toTypedArray()

        withContext(Dispatchers.Main) {
            PayUWebService.handleUpdatePayuIdClientError(e, stringArray, request, response)
        }
    } catch (e: Exception) {
        // ClientRequestException is caught first, so only other failures reach this handler,
        // including any thrown while building the request or reading the body.
        withContext(Dispatchers.Main) {
            PayUWebService.handleUpdatePayuIdException(e, request, response)
        }
    }
}
