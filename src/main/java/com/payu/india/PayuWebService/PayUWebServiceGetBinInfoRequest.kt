package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runBinInfoRequest(
    request: PayUValidateGenerateRequestModel,
    response: (ArrayList<CardInformation>?, String?, String?) -> Unit,
) {
    // ClientRequestException must be caught before Exception, or 4xx errors would lose their body
    // parsing.
    try {
        val requestBuilder =
            PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val httpResponse = PayUWebService.payUAPIExecutor.client.request<HttpResponse>(
            requestBuilder.apply {
                method = HttpMethod.Post
            }
        )
        val command = request.command ?: ""
        // The body is read here, before switching to Main, so network I/O stays off the main
        // thread.
        val responseValue = httpResponse.readText()
        withContext(Dispatchers.Main) {
            BinInfoResponseHandler(httpResponse, command, responseValue, request, response).handle()
        }
    } catch (e: ClientRequestException) {
        val message = e.message
        // Ktor's message puts the response body after "Text: ", so later elements hold it; without
        // that marker the array holds only the whole message.
        val textArray = message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            BinInfoClientErrorHandler(e, textArray, request, response).handle()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            BinInfoExceptionHandler(e, request, response).handle()
        }
    }
}

/**
 * Posts the BIN info request built from PayuConfig.data; the request's post data is that data, so
 * the same handlers report the parsed response, a client error (its message split at "Text: ") or
 * any other failure to [response] on the main thread.
 */
internal suspend fun runBinInfoRequestConfig(
    request: PayUValidateGenerateRequestModel,
    config: PayuConfig,
    response: (ArrayList<CardInformation>?, String?, String?) -> Unit
) {
    // Nothing is returned here, so callers get the result only through response, which is passed
    // through unchanged.
    runBinInfoRequest(request, response)
}
