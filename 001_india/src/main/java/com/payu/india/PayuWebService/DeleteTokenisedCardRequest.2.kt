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

/**
 * Deletes a tokenised card.
 * This is a POST request; the result is delivered to [response] on the main thread.
 * @param payURequestModel : payURequestModel
 */
internal suspend fun deleteTokenisedCardRequest(
    payURequestModel : PayUValidateGenerateRequestModel,
    param : PayuConfig,
    response : (response: PayUStatusResponse, requestUrl: String, txnid: String) -> Unit
){
    try {
        val builder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(payURequestModel)
        val httpClient = PayUWebService.payUAPIExecutor.client
        // The method is set to POST whatever the builder held.
        builder.method = HttpMethod.Post
        val statement = HttpStatement(builder, httpClient)
        // Executes the call, receives the body as Any and completes the response
        val received = statement.receive<Any>()
        // A null command becomes an empty string.
        val command = payURequestModel.command ?: ""
        // If the received value is not an HttpResponse, the cast throws and the general catch
        // below reports it.
        val httpResponse = received as HttpResponse
        // The body is read here, before switching to Main, so network reading stays off the main
        // thread.
        val responseData = httpResponse.readText()
        withContext(Dispatchers.Main){
            handleSuccess(
                httpResponse,
                command,
                responseData,
                param,
                response
            )
        }
    }catch (ce : ClientRequestException){
        // Ktor's message places the response body after "Text: ", so elements after the first hold
        // the body text.
        val textArray = ce.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main){
            handleClientError(ce, textArray, param, response)
        }
    }catch (e : Exception){
        withContext(Dispatchers.Main){
            handleException(e, param, response)
        }
    }
}
