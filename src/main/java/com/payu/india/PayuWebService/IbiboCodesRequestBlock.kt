/*
 * Sends one POST request built from the request model through the shared PayUWebService executor
 * and reads the body as text. It then passes the response, command and body to a handler.
 * Client-error responses and other exceptions go to their own handlers, and each handler runs on
 * Dispatchers.Main with the same config and callback.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IbiboCodesRequestBlock(private val payURequestModel: PayUValidateGenerateRequestModel,
                             private val param: PayuConfig, private val callback: (PayuResponsePg?, String?, String?) -> Unit) {
    suspend fun run() {
        val executor = PayUWebService.payUAPIExecutor
        try {
            val builder = executor.getRequestBuilderForPostRequest(payURequestModel)
            val client = executor.client
            // Sets the method to Post after the builder is obtained, replacing whatever method the
            // builder held.
            builder.method = HttpMethod.Post
            val statement = HttpStatement(builder, client)
            // Received as HttpResponse, so the body is saved before the call is released and can be read below
            val httpResponse = statement.receive<HttpResponse>()
            // A null command is passed on as an empty string.
            val command = payURequestModel.command ?: ""
            val content = httpResponse.readText()
            withContext(Dispatchers.Main) {
                handleIbiboCodesResponse(httpResponse, command, content, param, callback)
            }
        } catch (cause: ClientRequestException) {
            // Splits the exception message at "Text: "; if that marker is absent, the array holds
            // just the whole message.
            val responseMsg = cause.message.split("Text: ").toTypedArray()

            withContext(Dispatchers.Main) {
                handleIbiboCodesClientError(cause, responseMsg, param, callback)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                handleIbiboCodesException(e, param, callback)
            }
        }
    }
}

/**
 * Builds a block and runs it once, suspending until the chosen handler has returned.
 */
internal suspend fun runIbiboCodesRequestConfig(
    request: PayUValidateGenerateRequestModel,
    config: PayuConfig,
    response: (PayuResponsePg?, String?, String?) -> Unit
) = IbiboCodesRequestBlock(request, config, response).run()
