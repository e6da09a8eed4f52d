/*
 * Posts an SDK configuration request through the shared PayUWebService executor and passes the
 * outcome to one of three PayUWebService handlers on the main dispatcher. On success the whole
 * body is read as text before that switch, and every handler also gets the caller's callback.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SDKConfigurationRequestAction(private val request: PayUValidateGenerateRequestModel, private val callback: (response: PayUStatusResponse?, errorMessage: String?, requestType: String?) -> Unit) {

    suspend operator fun invoke() {
        try {
            PayUWebService.payUAPIExecutor.run {
                val requestBuilder = getRequestBuilderForPostRequest(request)
                val client = client
                // Forces POST, whatever method the builder came with.
                requestBuilder.method = HttpMethod.Post
                val statement = HttpStatement(requestBuilder, client)
                val response = statement.receive<HttpResponse>()
                // A null command is passed on as an empty string.
                val command = request.command ?: ""
                val responseString = response.readText()

                withContext(Dispatchers.Main) {
                    PayUWebService.handleSdkConfigResponse(response, command, responseString, request, callback)
                }
            }
        } catch (e: ClientRequestException) {
            val exceptionMessage = e.message
            // A message like "... Text: body" yields two parts, the second being what follows the
            // marker. Without the marker, the array holds only the whole message.
            val details = exceptionMessage.split("Text: ").toTypedArray()
            withContext(Dispatchers.Main) {
                PayUWebService.handleSdkConfigClientError(e, details, request, callback)
            }
        } catch (exception: Exception) {

            withContext(Dispatchers.Main) {
                PayUWebService.handleSdkConfigException(exception, request, callback)
            }

        }
    }
}

/**
 * Builds the action and invokes it at once.
 */
internal suspend fun runSDKConfigurationRequest(
    request: PayUValidateGenerateRequestModel,
    response: (PayUStatusResponse?, String?, String?) -> Unit
) = SDKConfigurationRequestAction(request, response)()
