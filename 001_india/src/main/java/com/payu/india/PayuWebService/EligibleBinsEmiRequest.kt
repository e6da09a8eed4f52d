package com.payu.india.PayuWebService

import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.PayUValidateGenerateRequestModel
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PayUWebService.fetchEligibleBinsForEmi(
    request: PayUValidateGenerateRequestModel,
    response: (ArrayList<EligibleEmiBins>?, String?, String?) -> Unit
) {
    try {
        val executor = PayUWebService.payUAPIExecutor
        val requestBuilder = executor.getRequestBuilderForPostRequest(request)
        val resp = executor.client.post<Any>(requestBuilder) as HttpResponse
        // A null command becomes an empty request name.
        val requestName = request.command ?: ""
        // The body is read before switching to Main so network I/O stays off the main thread.
        val responseText = resp.readText()
        withContext(Dispatchers.Main) { processEligibleBinsFetchResponse(response, resp, requestName, responseText, request) }
    } catch (ex: ClientRequestException) {
        // Ktor appends the response body after "Text: " in this exception's message, so splitting
        // there separates it from the status prefix.
        val errResponse = ex.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) { processEligibleBinsFetchError(response, ex, errResponse, request) }
    } catch (ex: Exception) {
        // Any other failure, including a failed HttpResponse cast, goes to the custom-error path
        // on Main.
        withContext(Dispatchers.Main) { processEligibleBinsFetchCustomError(response, ex, request) }
    }

}
