package com.payu.india.PayuWebService

import com.payu.india.Model.IFSCCodeDetails
import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends the request as a GET and passes the outcome to the callback through the success or error
 * handler.
 */
internal suspend fun runFetchIFSCDetailsRequest(request : PayUValidateGenerateRequestModel,response : (IFSCCodeDetails?, String? , String?) -> Unit) {
    try { 
        val requestBuilder = PayUWebService.payUAPIExecutor.getRequestBuilderForGetRequest(request)
        requestBuilder.method = HttpMethod.Get

            val httpResponse = PayUWebService.payUAPIExecutor.client.request<HttpResponse>(requestBuilder)

        // A null command becomes an empty string, so the handler gets a non-null value.
        var command = request.command ?: ""
            // The body is read before switching to the main dispatcher, which keeps the read on
            // the caller's context.
            val responseValue = httpResponse.readText()

            // Results are delivered to the caller on the main thread
            withContext(Dispatchers.Main) {
                handleFetchIfscDetailsResponse(httpResponse, command, responseValue, request, response)
            }


    }catch(throwable : Exception) {
            
            withContext(Dispatchers.Main) {
                // Exceptions from building, sending or reading end up here on the main dispatcher
                // rather than propagating.
                handleFetchIfscDetailsError(throwable, request, response)
            }
    }

}
