/*
 * Sends a checkout-details POST request through the shared PayU API executor and hands the
 * outcome, on the main dispatcher, to the response, client-error or generic exception handler,
 * each with the caller's config and callback.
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

    internal suspend fun runCheckoutDetailsRequestConfig(request: PayUValidateGenerateRequestModel, config: PayuConfig, response: (PayuResponsePg?, String?, String?) -> Unit) {
        val payUApiExecutor = PayUWebService.payUAPIExecutor
        try {
            val builder = payUApiExecutor.getRequestBuilderForPostRequest(request)
            val client = payUApiExecutor.client
            val statement = HttpStatement(builder, client)
            val headers = HttpMethod.Post
            // The request is sent only when receive runs, so POST must be set before then.
            builder.method = headers
            val httpResponse = statement.receive<HttpResponse>()
            // A null command becomes an empty string, so the handler always gets a non-null value.
            val command: String = request.command ?: ""
            // The body is read on the calling dispatcher, so only the handler runs on Main.
            val responseData = httpResponse.readText()
            withContext(Dispatchers.Main) {
                CheckoutDetailsConfigResponseHandler(httpResponse, command, responseData, config, response).run()
            }
        } catch (exception: ClientRequestException) {
            // The server's response body follows "Text: " in the exception message
            val responseSplit = exception.message.split("Text: ").toTypedArray()
            // Without a "Text: " marker, responseSplit holds the whole message as one element.
            withContext(Dispatchers.Main) {
                CheckoutDetailsConfigClientErrorHandler(exception, responseSplit, config, response).run()
            }
        } catch (exception: Exception) {
            // Must stay after the ClientRequestException catch, which it would otherwise absorb;
            // it also catches failures thrown by the success handler.
            withContext(Dispatchers.Main) {
                CheckoutDetailsConfigExceptionHandler(exception, config, response).run()
            }
        }
    }
