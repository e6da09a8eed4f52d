/*
 * Sends an eligible-EMI-bins POST request and delivers the result through a callback that takes a
 * list, a string and a string. There are two entry points: the extension
 * runEligibleBinsForEMIRequest, and EligibleBinsEmiRequest (launched by
 * runEligibleBinsForEMIRequestConfig), which hands its PayuConfig to separate handlers. Both get
 * the request builder from PayUWebService.payUAPIExecutor, read the body as text, and then switch
 * to Dispatchers.Main before calling a PayUWebService handler. Each failure goes to its own
 * handler: 4xx client errors to one, and every other exception to another.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.PayUValidateGenerateRequestModel
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.payu.india.Model.PayuConfig
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

/**
 * The network call and body read run in the caller's coroutine context, and only the handler runs
 * on Main; a null command becomes an empty request name.
 */
internal suspend fun PayUWebService.runEligibleBinsForEMIRequest(
    request: PayUValidateGenerateRequestModel,
    response: (ArrayList<EligibleEmiBins>?, String?, String?) -> Unit
) {
    try {
        val executor = PayUWebService.payUAPIExecutor
        val requestBuilder = executor.getRequestBuilderForPostRequest(request)
        val resp = executor.client.post<HttpResponse>(requestBuilder)
        val requestName = request.command ?: ""
        val responseText = resp.readText()
        withContext(Dispatchers.Main) { handleEligibleBinsEmiResponse(resp, requestName, responseText, request, response) }
    } catch (ex: ClientRequestException) {
        // A message with one "Text: " marker yields two elements, the second holding whatever
        // followed the marker.
        val errResponse = ex.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) { handleEligibleBinsEmiClientError(ex, errResponse, request, response) }
    } catch (ex: Exception) {
        // Any other failure goes to the custom-error path
        // on Main.
        withContext(Dispatchers.Main) { handleEligibleBinsEmiException(ex, request, response) }
    }

}

/**
 * Follows the same flow as runEligibleBinsForEMIRequest but passes the PayuConfig to the Config
 * handlers, and each invoke sends a new request.
 */
internal class EligibleBinsEmiRequest(
    private val payURequestModel: PayUValidateGenerateRequestModel,
    private val param: PayuConfig,
    private val response: (ArrayList<EligibleEmiBins>?, String?, String?) -> Unit
) {

    suspend operator fun invoke() {
        try {
            val requestBuilder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(payURequestModel)
            // Forces POST on the builder, since HttpStatement sends whatever method the builder
            // carries.
            requestBuilder.method = HttpMethod.Post
            // Received as HttpResponse, so the body is saved before the call is released and can be read below
            val httpResponse: HttpResponse = HttpStatement(
                requestBuilder,
                PayUWebService.payUAPIExecutor.client
            ).receive<HttpResponse>()
            val message = payURequestModel.command ?: ""
            val responseData = httpResponse.readText()
            withContext(Dispatchers.Main) {
                PayUWebService.handleEligibleBinsEmiConfigResponse(httpResponse, message, responseData, param, response)
            }
        } catch (exception: ClientRequestException) {
            val responseStatus = exception.message.split("Text: ").toTypedArray()
            withContext(Dispatchers.Main) {
                PayUWebService.handleEligibleBinsEmiConfigClientError(exception, responseStatus, param, response)
            }
        } catch (exception: Exception) {
            withContext(Dispatchers.Main) {
                PayUWebService.handleEligibleBinsEmiConfigException(exception, param, response)
            }
        }
    }
}

/**
 * Awaits invoke, so the caller resumes only after the Main-thread handler has run.
 */
internal suspend fun runEligibleBinsForEMIRequestConfig(
    request: PayUValidateGenerateRequestModel,
    config: PayuConfig,
    response: (ArrayList<EligibleEmiBins>?, String?, String?) -> Unit
) = EligibleBinsEmiRequest(request, config, response)()
