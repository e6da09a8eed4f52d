/*
 * Posts the payment-related-details request through the shared PayUWebService executor and routes
 * the outcome to one of three handlers, each run on the main thread: the response with its command
 * and body text, a client error with its message split, or any other exception.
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

internal suspend fun runPaymentRelatedDetailsRequest(
    request: PayUValidateGenerateRequestModel,
    response: (PayuResponsePg?, String?, String?) -> Unit
) {

    val executor = PayUWebService.payUAPIExecutor
    try {
        val requestBuilder = executor.getRequestBuilderForPostRequest(request)
        val httpResponse = executor.client.post<HttpResponse>(requestBuilder)
        // A null command becomes an empty string, so the handler always receives a non-null value.
        val command = request.command ?: ""

        // The body is read before switching to the main thread.
        val responseValue = httpResponse.readText()
        withContext(Dispatchers.Main) {
            handlePaymentRelatedDetailsResponse(httpResponse, command, responseValue, request, response)
        }
    } catch (e: ClientRequestException) {
        // Without the "Text: " marker, the array holds the whole message as its single element.
        val errorMessage = e.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            handlePaymentRelatedDetailsClientError(e, errorMessage, request, response)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            handlePaymentRelatedDetailsFailure(e, request, response)
        }
    }
}
