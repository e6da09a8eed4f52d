/*
 * Posts the request through the shared PayUWebService executor and hands the outcome to one of
 * three handlers, each built with the request and callback and invoked on the main dispatcher.
 * Success passes the response, command and body text; a ClientRequestException passes its message
 * split apart; any other exception goes to a general handler.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayUValidateGenerateRequestModel
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CheckIsDomesticRequestBlock(
    private val request: PayUValidateGenerateRequestModel,
    private val response: (cardInformation: CardInformation?, command: String?, response: String?) -> Unit
) {
    suspend fun execute() {
        try {
            val requestBuilder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request)
            val client = PayUWebService.payUAPIExecutor.client
            requestBuilder.method = HttpMethod.Post
            val statement = HttpStatement(requestBuilder, client)
            // Received as HttpResponse, so the body is saved before the call is released and can be read below
            val httpResponse = statement.receive<HttpResponse>()
            // A null command is passed on as an empty string, so the handler gets a non-null
            // value.
            val command = request.command ?: ""
            val finalPostRequestResponse = httpResponse.readText()
            withContext(Dispatchers.Main) {
                CheckIsDomesticRequestResponseHandler(
                    httpResponse,
                    command,
                    finalPostRequestResponse,
                    request,
                    response
                )()
            }

        } catch (e: ClientRequestException) {
            // A message "status... Text: body" splits into two parts with the body second; without
            // the marker the array holds only the whole message.
            val stringArray = e.message.split("Text: ").toTypedArray()
            withContext(Dispatchers.Main) { CheckIsDomesticRequestClientErrorHandler(e, stringArray, request, response)() }
        } catch (exception: Exception) {
            // This also catches failures from the success path, including its handler, because
            // withContext rethrows them here.
            withContext(Dispatchers.Main) { CheckIsDomesticRequestExceptionHandler(exception, request, response)() }
        }
    }
}

internal suspend fun runCheckIsDomesticRequest(
    request: PayUValidateGenerateRequestModel,
    response: (CardInformation?, String?, String?) -> Unit
) = CheckIsDomesticRequestBlock(request, response).execute()
