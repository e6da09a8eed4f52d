/*
 * Sends an offer-validation request as an asynchronous POST and reports the result through
 * onResponse. A null request, or one whose status is not 0, is answered at once without any
 * network call. Otherwise a GlobalScope coroutine posts the request through the shared
 * PayUWebService executor and reads the body. It then passes the outcome to a success,
 * client-error or general-exception handler on the main dispatcher.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.ValidateOfferDetails
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements a three-argument function type so it can be passed as a callback; the command and
 * statusCode arguments are never read.
 */
internal class ValidateOfferDetailsCallback(
    private val onResponse: (ValidateOfferDetails?, String?, String?) -> Unit
) : (String?, String?, PayUValidateGenerateRequestModel?) -> Unit {

    override fun invoke(
        command: String?,
        statusCode: String?,
        newRequest: PayUValidateGenerateRequestModel?
    ) {
        if (newRequest != null) {
            // Any status other than 0 returns the request's own errorString and postDataString
            // unchanged.
            if (newRequest.status == 0) {
                GlobalScope.launch {
                    try {
                        val executor = PayUWebService.payUAPIExecutor
                        val requestBuilder = executor.getRequestBuilderForPostRequest(newRequest)
                        val response = executor.client.post<HttpResponse>(requestBuilder)
                        // A null command is passed to the handler as an empty string.
                        val command = newRequest.command ?: ""
                        val responseData = response.readText()

                        // Each handler runs on Dispatchers.Main, so onResponse is invoked on the
                        // main thread.
                        withContext(Dispatchers.Main) {
                            ValidateOfferDetailsResponseHandler(response, command, responseData, newRequest, onResponse)()
                        }
                    } catch (ex: ClientRequestException) {
                        // The server's response body follows the "Text: " marker in the exception message
                        val splitMessageArray = ex.message.split("Text: ").toTypedArray()
                        withContext(Dispatchers.Main) {
                            ValidateOfferDetailsClientErrorHandler(ex, splitMessageArray, newRequest, onResponse)()
                        }
                    } catch (oth: Exception) {
                        withContext(Dispatchers.Main) {
                            ValidateOfferDetailsExceptionHandler(oth, newRequest, onResponse)()
                        }
                    }
                }
            } else {
                onResponse(null, newRequest.errorString, newRequest.postDataString)
            }
        } else {
            onResponse(null, "Invalid Request", null)
        }
    }
}
