package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.StoredCard
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every path calls response on the main dispatcher, always with a null card list.
 */
internal suspend fun tokenisedCardRequest(request: PayUValidateGenerateRequestModel, response: (ArrayList<StoredCard>?, String?, String?) -> Unit) {
    val api = PayUWebService.payUAPIExecutor
    try {
        val requestBuilder = api.getRequestBuilderForPostRequest(request)
        val httpResponse = api.client.post<Any>(requestBuilder) as HttpResponse
        // A null command becomes empty; on failure the third argument is the exception message
        // instead.
        val command = request.command ?: ""
        val responseValue = httpResponse.readText()
        withContext(Dispatchers.Main) {
            response(null, responseValue, command)
        }
    } catch (e: ClientRequestException) {
        // The server's response body follows the "Text: " marker in the exception message
        val textArray = e.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            // Without the marker, split returns the whole message as its one element.
            response(null, textArray.lastOrNull(), e.message)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            response(null, null, e.message)
        }
    }
}
