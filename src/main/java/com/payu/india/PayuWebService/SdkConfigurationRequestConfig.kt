/*
 * Sends an SDK configuration POST through the shared PayUWebService executor, then hands the
 * outcome to one of three handlers on the main dispatcher: one for received replies, one for
 * ClientRequestException failures and one for any other exception, each given the same config and
 * callback.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig

import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runSDKConfigurationRequestConfig(request: PayUValidateGenerateRequestModel, config : PayuConfig, response: (PayUStatusResponse?, String?, String?) -> Unit) {
    val payUAPIExecutor = PayUWebService.payUAPIExecutor

    try {
        // Starts from the executor's POST builder and sets the method again before binding it to
        // the executor's client.
        val statement: HttpStatement = payUAPIExecutor.getRequestBuilderForPostRequest(request).run {
            method = HttpMethod.Post
            HttpStatement(this@run, payUAPIExecutor.client)
        }

        // Received as HttpResponse, so the body is saved before the call is released and can be read below
        val httpResponse = statement.receive<HttpResponse>()
        val command = request.command
        val apiResponse: String = httpResponse.readText()

        withContext(Dispatchers.Main) {
            // A null command is passed on as an empty string.
            SdkConfigPostResponseHandler(httpResponse, command ?: "", apiResponse, config, response).handle()
        }
    } catch (exception: ClientRequestException) {
        // Splitting on "Text: " separates the message prefix from the text after it, and a message
        // without that marker gives a one-element array.
        val errorResponseArray = exception.message.split(*arrayOf("Text: ")).toTypedArray()
        withContext(Dispatchers.Main) {
            SdkConfigClientErrorHandler(exception, errorResponseArray, config, response).handle()
        }
    } catch (exception: Exception) {
        withContext(Dispatchers.Main) {
            SdkConfigExceptionHandler(exception, config, response).handle()
        }
    }
}
