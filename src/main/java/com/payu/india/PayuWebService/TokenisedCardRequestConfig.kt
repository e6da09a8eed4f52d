/*
 * Sends the request model as a POST through the shared PayUAPIExecutor client, reads the body,
 * then switches to the main dispatcher to pass the response, a client error or any other exception
 * to the matching PayUWebService handler, along with the callback.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.StoredCard
import com.payu.india.PayUDataFetcher.PayUAPIExecutor

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reports through the callback on the main thread, through the handler of each outcome.
 */
internal suspend fun runTokenisedCardRequestConfig(
    request: PayUValidateGenerateRequestModel,
    config: PayuConfig,
    response: (ArrayList<StoredCard>?, String?, String?) -> Unit
) {
    try {
        val payUExecutor: PayUAPIExecutor = PayUWebService.payUAPIExecutor
        val requestBuilder = payUExecutor.getRequestBuilderForPostRequest(request)
        // Set here so the call goes out as POST, whatever method the builder held.
        requestBuilder.method = HttpMethod.Post
        val httpResponse = payUExecutor.client.request<HttpResponse>(requestBuilder)
        // A null command is passed on as an empty source.
        val source = request.command?:""
        // Read before switching dispatchers, so the body is read off the main thread.
        val responseValue = httpResponse.readText()

        withContext(Dispatchers.Main){
            PayUWebService.handleTokenisedCardResponse(httpResponse, source, responseValue, config, response)
        }
    } catch (e: ClientRequestException) {
        // The server's body follows the "Text: " marker in the exception message
        val tokenizedCardResponseModel = e.message!!.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            PayUWebService.handleTokenisedCardClientError(e, tokenizedCardResponseModel, config, response)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            PayUWebService.handleTokenisedCardException(e, config, response)
        }
    }
}
