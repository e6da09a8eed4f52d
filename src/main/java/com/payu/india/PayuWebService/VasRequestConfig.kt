/*
 * Sends a VAS validate-generate request as a POST through the shared PayUWebService executor's
 * client and reads the response body as text. The result goes to one of three handlers on the main
 * dispatcher, which receive the caller's callback; a ClientRequestException (a 4xx reply in Ktor)
 * gets its own handler.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runVASRequestConfig(
    request: PayUValidateGenerateRequestModel,
    config: PayuConfig,
    response: (PayuResponsePg?, String?, String?) -> Unit
) {
    val payUAPIExecutor = PayUWebService.payUAPIExecutor
    try {
        val requestBuilder = payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val call = payUAPIExecutor.client
        // Received as HttpResponse, so the body is saved before the call is released and can be read below
        val result = call.post<HttpResponse>(
            builder = requestBuilder
        )
        // A null command becomes an empty string, so the handler always gets a non-null value.
        val command = request.command ?: ""
        val responseValue = result.readText()
        withContext(Dispatchers.Main) {
            handleVasResponse(
                result,
                command,
                responseValue,
                config,
                response
            )
        }
    } catch (exception: ClientRequestException) {
        // For a message like "invalid: 400. Text: body", the array is ["invalid: 400. ", "body"].
        val errorMessageArray =
            exception.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            handleVasClientException(
                exception,
                errorMessageArray,
                config,
                response
            )
        }
    } catch (exception: Exception) {
        // This also catches failures thrown inside handleVasResponse, except a
        // ClientRequestException, which the first catch takes.
        withContext(Dispatchers.Main) {
            handleVasException(
                exception,
                config,
                response
            )
        }
    }
}
