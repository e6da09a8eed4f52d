/*
 * Sends a request model as a POST through the shared PayU executor's client, reads the body as
 * text, and hands the outcome to a matching handler on the main dispatcher. Client-error and other
 * exceptions go to their own handlers.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runPostAdsImpressionRequest(
    request: PayUValidateGenerateRequestModel,
    response: (PayUStatusResponse?, String?, String?) -> Unit,
) {

    try {

        val requestBuilder: HttpRequestBuilder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request)
        // Received as HttpResponse, so the body is saved before the call is released and can be read below
        val httpResponse: HttpResponse = PayUWebService.payUAPIExecutor.client.post<HttpResponse>(requestBuilder)
        // A null command becomes an empty string, so the handler always gets a non-null value.
        val command: String = request.command ?: ""
        val responseValue: String = httpResponse.readText()

        // The handler and the caller's callback run on the main dispatcher, not the one that did
        // the network call.
        withContext(Dispatchers.Main) {
            handlePostAdsResponse(httpResponse, command, responseValue, request, response)
        }

    } catch (e: ClientRequestException) {
        // Splitting at "Text: " separates Ktor's message prefix from the response text after it;
        // without that marker the array holds the whole message as one element.
        val errorParts: Array<String> = e.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            handlePostAdsClientError(e, errorParts, request, response)
        }
    } catch (e: Exception) {
        // Any other failure, such as a network error, reaches this handler instead.
        withContext(Dispatchers.Main) {
            handlePostAdsException(e, request, response)
        }
    }
}
