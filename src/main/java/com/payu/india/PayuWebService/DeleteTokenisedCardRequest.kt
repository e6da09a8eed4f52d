/*
 * Two suspend functions send a tokenised-card delete as a POST request built by the shared
 * PayUWebService.payUAPIExecutor, read the body as text, then switch to Dispatchers.Main so the
 * result handler and the caller's callback run on the main thread. A ClientRequestException goes
 * to a client-error handler along with its message split around "Text: ". Any other exception goes
 * to a generic exception handler. The first variant passes the request model to top-level handler
 * functions, and the second passes a PayuConfig to handler classes.
 */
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
import com.payu.india.Model.PayuConfig
import io.ktor.client.statement.HttpStatement

internal suspend fun runDeleteTokenisedCardRequest(
    request: PayUValidateGenerateRequestModel,
    response: (PayUStatusResponse?, String?, String?) -> Unit
) {
    try {
        val requestBuilder =
            PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val client = PayUWebService.payUAPIExecutor.client
        val postRequest = requestBuilder.apply {
            // This sets the method after the builder is fetched, so the call is sent as POST
            // whatever method the builder held.
            method = HttpMethod.Post
        }
        val httpResponse = client.request<HttpResponse>(postRequest)
        // A null command becomes an empty string, so the handler never receives null.
        val command = request.command ?: ""
        // The body is read before the switch to Main, so the network read stays on the calling
        // coroutine's dispatcher.
        val responseValue = httpResponse.readText()

        withContext(Dispatchers.Main) {
            handleDeleteTokenisedCardResponse(httpResponse, command, responseValue, request, response)
        }
    }catch (e: ClientRequestException) {
        // Splitting gives the text before and after each "Text: " marker. If the marker is absent,
        // the array holds the whole message as its only element.
        val textArray = e.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            handleDeleteTokenisedCardClientError(e, textArray, request, response)
        }
    }catch (e: Exception) {
        // This catches other failures, including any non-ClientRequestException thrown from the
        // handler called on Main above.
        withContext(Dispatchers.Main) {
            handleDeleteTokenisedCardException(e, request, response)
        }
    }
}

/**
 * Deletes a tokenised card.
 * This is a POST request; the result is delivered to [response] on the main thread.
 * @param request : payURequestModel
 */
internal suspend fun runDeleteTokenisedCardRequestConfig(
    request : PayUValidateGenerateRequestModel,
    config : PayuConfig,
    response : (response: PayUStatusResponse?, requestUrl: String?, txnid: String?) -> Unit
){
    try {
        val builder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val httpClient = PayUWebService.payUAPIExecutor.client
        builder.method = HttpMethod.Post
        val statement = HttpStatement(builder, httpClient)
        // Received as HttpResponse, so the body is saved before the call is released and can be read below
        val httpResponse = statement.receive<HttpResponse>()
        val command = request.command ?: ""
        val responseData = httpResponse.readText()
        withContext(Dispatchers.Main){
            DeleteTokenisedCardResponseHandler(
                httpResponse,
                command,
                responseData,
                config,
                response
            ).handle()
        }
    }catch (ce : ClientRequestException){
        // The message is split the same way as in the first variant.
        val textArray = ce.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main){
            DeleteTokenisedCardClientErrorHandler(ce, textArray, config, response).handle()
        }
    }catch (e : Exception){
        withContext(Dispatchers.Main){
            DeleteTokenisedCardExceptionHandler(e, config, response).handle()
        }
    }
}
