/*
 * Sends a global vault resend-OTP request as a POST through the shared PayUWebService executor and
 * passes the outcome to one of three handlers on the main dispatcher. Success passes the response,
 * its text and the command; a ClientRequestException passes its split message; any other exception
 * goes to a generic handler.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PostDataPg
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runGlobalVaultReSendOtpRequest(
    request: PayUValidateGenerateRequestModel,
    response: (postDataPg: PostDataPg?, command: String?, apiResponse: String?) -> Unit
) {
    try {
        val payUAPIExecutor = PayUWebService.payUAPIExecutor
        val requestBuilder =
            payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val client = payUAPIExecutor.client
        requestBuilder.method = HttpMethod.Post
        val httpActionData = HttpStatement(builder = requestBuilder, client = client)
        // Received as HttpResponse, so the body is saved before the call is released and can be read below
        val call = httpActionData.receive<HttpResponse>()
        // A null command becomes an empty string, so the handler always receives a non-null
        // String.
        val command: String = request.command ?: ""
        val responseVal = call.readText()
        // The body is read before switching, so the handlers run on the main dispatcher.
        withContext(Dispatchers.Main) {
            handleGlobalVaultResendOtpResponse(call, command, responseVal, request, response)
        }
    } catch (e: ClientRequestException) {
        // Splitting on "Text: " separates the message prefix from what follows the marker; without
        // the marker, err has one element.
        val err = e.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            handleGlobalVaultResendOtpClientException(e, err, request, response)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            handleGlobalVaultResendOtpException(e, request, response)
        }
    }
}
