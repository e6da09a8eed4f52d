/*
 * Sends a POST built from the request model through the shared PayUWebService executor's client
 * and reads the body as text. It then passes the response, command and body to
 * EmiAmountResponseHandler on the main dispatcher. Client errors and other exceptions go to their
 * own handlers, also on the main dispatcher, and each handler gets the config and the caller's
 * callback.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuEmiAmountAccordingToInterest
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runEmiAmountAccordingToInterestRequestConfig(
    request: PayUValidateGenerateRequestModel,
    config: PayuConfig,
    response: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit
)  {
    try {
        val requestBuilder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val client = PayUWebService.payUAPIExecutor.client

        requestBuilder.method = HttpMethod.Post

        val httpResponse = client.request<HttpResponse>(requestBuilder)
        // A null command becomes an empty string, so the handler always gets a non-null command.
        val command = request.command?:""
        // The body is read before switching to the main dispatcher
        val responseValue = httpResponse.readText()
        withContext(Dispatchers.Main) {
            EmiAmountResponseHandler(httpResponse, command, responseValue, config, response).handle()
        }
    } catch (ex: ClientRequestException) {
        // A message such as "... Text: {body}" splits into two parts. A message without that
        // marker gives a one-element array holding the whole message.
        val exception = ex.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            EmiAmountClientErrorHandler(ex, exception, config, response).handle()
        }
    } catch (ex: Exception) {
        // This also catches exceptions thrown by EmiAmountResponseHandler inside the earlier
        // withContext block, because that call sits in the same try.
        withContext(Dispatchers.Main) {
            EmiAmountExceptionHandler(ex, config, response).handle()
        }
    }
}
