package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PostDataPg
import com.payu.india.PayUDataFetcher.PayUAPIExecutor
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PayUWebService {
    val payUAPIExecutor = PayUAPIExecutor()
    fun getGlobalVaultSendOtpRequest(request: PayUValidateGenerateRequestModel, response: (PostDataPg, String, String) -> Unit) {
        // The request runs off the main thread, and every outcome returns on Main so the response
        // callback can touch the UI.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val requestBuilder = payUAPIExecutor.getRequestBuilderForPostRequest(request)
                val fullResponse = payUAPIExecutor.client.post<Any>(requestBuilder)
                // A null command is passed on as an empty string.
                val command = request.command ?: ""
                // A failed cast throws and ends in the generic Exception handler below.
                val httpResponse = fullResponse as HttpResponse
                val finalResponse = httpResponse.readText()
                withContext(Dispatchers.Main) {
                    handleResponse(httpResponse, command, finalResponse, request, response)
                }


            } catch (e: ClientRequestException) {
                // If the message has no "Text: ", the array holds only the whole message.
                val messages = e.message.split("Text: ").toTypedArray()

                withContext(Dispatchers.Main) {
                    handleClientError(e, messages, request, response)
                }
            } catch (e: Exception) {

                withContext(Dispatchers.Main) {
                    handleError(e, request, response)
                }

            }
        }

    }
}
