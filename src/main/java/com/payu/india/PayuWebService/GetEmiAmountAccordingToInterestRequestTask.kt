/*
 * Fetches EMI amounts according to interest by POSTing the request through the shared executor and
 * reading the whole body as text. The outcome then goes to one of three private handlers on the
 * Main dispatcher, each forwarding to its matching handle function along with the request and
 * callback. A 4xx client error goes to one handler, any other exception to another. The task is
 * created and run once by the top-level function at the end.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuEmiAmountAccordingToInterest

import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the request model and the caller's callback, which takes a nested map plus two nullable
 * strings.
 */
internal class GetEmiAmountAccordingToInterestRequestTask(
    private val request: PayUValidateGenerateRequestModel,
    private val response: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit
) {
    suspend fun run() {
        val payUAPIExecutor = PayUWebService.payUAPIExecutor
        try {
            val requestBuilder = payUAPIExecutor.getRequestBuilderForPostRequest(request)
            // A null command is passed on as an empty string.
            val command = request.command ?: ""

            // Received as HttpResponse, so the body is saved before the call is released and can be read below
            val httpResponse = payUAPIExecutor.client.post<HttpResponse>(requestBuilder)
            val responseString = httpResponse.readText()

            // The handlers run on Main, so the callback is invoked there rather than on the
            // calling dispatcher.
            withContext(Dispatchers.Main) {
                onSuccess(httpResponse, command, responseString, request, response)
            }

        } catch (exception: ClientRequestException) {
            // Splitting on "Text: " keeps the text after the marker as the second element. If the
            // marker is missing, the array holds only the whole message.
            val exceptionResponse = exception.message.split("Text: ").toTypedArray()

            withContext(Dispatchers.Main) {
                onClientRequestError(exception, exceptionResponse, request, response)
            }
        } catch (exception: Exception) {
            withContext(Dispatchers.Main) {
                onError(exception, request, response)
            }
        }
    }

    private suspend fun onSuccess(
        httpResponse: HttpResponse,
        command: String,
        data: String,
        postParam: PayUValidateGenerateRequestModel,
        response: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit
    ) {
        handleEmiAmountInterestResponse(httpResponse, command, data, postParam, response)
    }

    private suspend fun onClientRequestError(
        exception: ClientRequestException,
        data: Array<String>,
        postParam: PayUValidateGenerateRequestModel,
        response: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit
    ) {
        handleEmiAmountInterestClientError(exception, data, postParam, response)
    }

    private suspend fun onError(
        data: Exception,
        postParam: PayUValidateGenerateRequestModel,
        response: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit
    ) {
        handleEmiAmountInterestException(data, postParam, response)
    }
}

/**
 * Builds a fresh task per call and suspends until run completes, so it must be called from a
 * coroutine.
 */
internal suspend fun runEmiAmountAccordingToInterestRequest(
    request: PayUValidateGenerateRequestModel,
    response: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit
) = GetEmiAmountAccordingToInterestRequestTask(request, response).run()
