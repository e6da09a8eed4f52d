/*
 * Posts the request model through the shared PayUWebService executor and reports the outcome
 * through the response callback. A readable reply, a client HTTP error and any other exception
 * each go to their own handler, and all three run on Dispatchers.Main.
 * runFetchAdsInformationRequest builds the class and invokes it in one call.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.adsinformation.AdsInformationResponse

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchAdsInformationRequest(
    private val request: PayUValidateGenerateRequestModel,
    private val response: (adsInformationResponse: AdsInformationResponse?, errorMessage: String?, requestPayload: String?) -> Unit
) {
    /**
     * A getter rather than a stored field, so each access reads whatever executor PayUWebService
     * holds at that moment.
     */
    private val payUAPIExecutor get() = PayUWebService.payUAPIExecutor

    suspend operator fun invoke() {
        try {
            val requestBuilder = payUAPIExecutor.getRequestBuilderForPostRequest(request)

            val httpResponse = payUAPIExecutor.client.post<HttpResponse>(requestBuilder)

            // A null command becomes an empty string, so the handler always gets a non-null value.
            val command: String = request.command ?: ""
            // The body is read before switching to Main, so that read stays on the caller's
            // dispatcher.
            val responsePayload = httpResponse.readText()
            withContext(Dispatchers.Main) {
                handleAdsInformationResponse(httpResponse, command, responsePayload, request, response)
            }
        } catch (clientError: ClientRequestException) {
            // The server's error body follows the "Text: " marker in the exception message.
            val errorPayload: Array<String> =
                clientError.message.split("Text: ").toTypedArray()
            withContext(Dispatchers.Main) {
                handleAdsInformationClientError(clientError, errorPayload, request, response)
            }

        } catch (error: Exception) {
            withContext(Dispatchers.Main) {
                handleAdsInformationException(error, request, response)
            }
        }
    }
}

internal suspend fun runFetchAdsInformationRequest(
    request: PayUValidateGenerateRequestModel,
    response: (AdsInformationResponse?, String?, String?) -> Unit
) = FetchAdsInformationRequest(request, response)()
