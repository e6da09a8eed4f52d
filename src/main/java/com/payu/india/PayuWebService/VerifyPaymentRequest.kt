/*
 * Sends a payment verification request as a POST and reads the reply body, then passes the outcome
 * to one of three handlers on the main dispatcher: a normal response, a client request error, or
 * any other exception.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.TransactionDetails
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runVerifyPaymentRequest(request: PayUValidateGenerateRequestModel, response: (ArrayList<TransactionDetails>?, failure: String?, error: String?) -> Unit) {

    try {
        // Received as HttpResponse, so the body is saved before the call is released and can be read below
        val httpResponse = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request).apply {
            // Sets POST regardless of the method the builder returned.
            this.method = HttpMethod.Post
        }.let {
            HttpStatement(it, PayUWebService.payUAPIExecutor.client).receive<HttpResponse>()
        }

        // A null command is passed on as an empty string.
        val command = request.command ?: ""
        val responseFromHttpPostRequest = httpResponse.readText()

        // The handlers run on the main dispatcher, so the callback is invoked there.
        withContext(Dispatchers.Main) {
            VerifyPaymentResponseHandler(httpResponse, command, responseFromHttpPostRequest, request, response).handle()
        }
    } catch (e: ClientRequestException) {
        // Splits the exception message at "Text: " so the handler gets the parts before and after
        // it.
        val messageSplit = e.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            VerifyPaymentClientErrorHandler(e, messageSplit, request, response).handle()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            VerifyPaymentExceptionHandler(e, request, response).handle()
        }
    }
}
