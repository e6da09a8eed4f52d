/*
 * Sends a payment-details POST through the shared PayUWebService executor and hands the outcome,
 * together with the request and caller's callback, to one of three PayUWebService handlers on the
 * Main dispatcher. A response goes with its body text and command; a client request error goes
 * with its split message; any other exception goes to the generic handler.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.TokenisedCardDetail

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PaymentDetailsRequestCoroutine(
    private val request: PayUValidateGenerateRequestModel,
    private val response: (TokenisedCardDetail?, String?, String?) -> Unit
) {

    suspend operator fun invoke() {
        try {
            val executor = PayUWebService.payUAPIExecutor
            val requestBuilder = executor.getRequestBuilderForPostRequest(request)
            // Received as HttpResponse, so the body is saved before the call is released and can be read below
            val httpResponse = executor.client.post<HttpResponse>(requestBuilder)
            // A null command is passed on as an empty string, so the handler always receives a
            // non-null value.
            val command = request.command ?: ""
            val responseBodyText: String = httpResponse.readText()

            // The body is read before switching, so only the handler call runs on the Main
            // dispatcher.
            withContext(Dispatchers.Main) {
                PayUWebService.handlePaymentDetailsResponse(
                    httpResponse,
                    command,
                    responseBodyText,
                    request,
                    response
                )
            }

        } catch (clientException: ClientRequestException) {

            // Splitting on "Text: " yields the parts around each marker; a message without it
            // gives a one-element array holding the whole message.
            val errorText = clientException.message
                .split("Text: ")
                .toTypedArray()

            withContext(Dispatchers.Main) {
                PayUWebService.handleClientRequestException(
                    clientException,
                    errorText,
                    request,
                    response
                )
            }

        } catch (exception: Exception) {

            withContext(Dispatchers.Main) {
                PayUWebService.handleGenericException(
                    exception,
                    request,
                    response
                )
            }
        }
    }
}

/**
 * Builds a fresh instance per call and invokes it at once, so it suspends until a handler has run.
 */
internal suspend fun runPaymentDetailsRequest(
    request: PayUValidateGenerateRequestModel,
    response: (TokenisedCardDetail?, String?, String?) -> Unit
) = PaymentDetailsRequestCoroutine(request, response)()
