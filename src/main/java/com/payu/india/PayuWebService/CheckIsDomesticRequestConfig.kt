/*
 * Posts a request through the shared PayUWebService executor and, on the main dispatcher, passes
 * the outcome to a handler chosen by result: the read body, the split error text of a client
 * error, or any other exception.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runCheckIsDomesticRequestConfig(request: PayUValidateGenerateRequestModel,
                                       config: PayuConfig,
                                                       response: (CardInformation?, String?, String?) -> Unit){

    try {
        val executor = PayUWebService.payUAPIExecutor
        val requestBuilder = executor.getRequestBuilderForPostRequest(request)
        val httpResponse = executor.client.post<HttpResponse>(requestBuilder)

        // A null command becomes an empty string, so the handler never receives null here.
        val data = request.command ?: ""
        val result = httpResponse.readText()

        // The body is read before switching dispatcher, so the handler gets finished text on the
        // main thread.
        withContext(Dispatchers.Main) {
            CheckIsDomesticResponseHandler(httpResponse, data, result, config, response)()
        }
    } catch (e: ClientRequestException) {
        // The server's error body follows the "Text: " marker in the exception message
        val errorParts = e.message.split("Text: ").toTypedArray()

        withContext(Dispatchers.Main) {
            CheckIsDomesticClientErrorHandler(e, errorParts, config, response)()
        }
    } catch (e: Exception) {
        // Catches other failures, including errors building the request or reading the body.
        withContext(Dispatchers.Main) {
            CheckIsDomesticExceptionHandler(e, config, response)()
        }
    }
}
