/*
 * Posts the request model through the shared executor's Ktor client and passes the outcome to one
 * of three handlers on the main dispatcher, along with the caller's callback. Success,
 * ClientRequestException (4xx) and any other exception each go to a separate handler.
 * runIbiboCodesRequest builds and runs the request in one suspend call.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetIbiboCodesRequest(private val request: PayUValidateGenerateRequestModel, private val response: (response: PayuResponsePg?, command: String?, responseString: String?) -> Unit) {
    suspend fun execute() {
        try {
            val builder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request)
            val client = PayUWebService.payUAPIExecutor.client
            builder.method = HttpMethod.Post
            val httpResponse = HttpStatement(builder, client).receive<HttpResponse>()
            // A null command becomes an empty string, so the handler always gets a non-null
            // command.
            val command = request.command ?: ""
            val text = httpResponse.readText()
            // The body is read before switching dispatchers, so only the handler runs on Main.
            withContext(Dispatchers.Main) {
                handleIbiboCodesResponse(httpResponse, command, text, request, response)
            }
        } catch (e: ClientRequestException) {
            // The server's response body follows "Text: " in the exception message
            val message = e.message
            // Without the marker, the array holds the whole message as its only element.
            val split = message.split("Text: ").toTypedArray()
            withContext(Dispatchers.Main) {
                handleIbiboCodesClientError(e, split, request, response)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                handleIbiboCodesException(e, request, response)
            }
        }
    }
}

internal suspend fun runIbiboCodesRequest(
    request: PayUValidateGenerateRequestModel,
    response: (PayuResponsePg?, String?, String?) -> Unit
) = GetIbiboCodesRequest(request, response).execute()
