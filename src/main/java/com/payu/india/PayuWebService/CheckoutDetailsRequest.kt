/*
 * Sends a checkout-details POST through the shared PayU API executor and passes the result to one
 * of three handlers on the main dispatcher. The response body is read before switching
 * dispatchers. Client-error exceptions have their message split so the server's text can be passed
 * on. Any other exception goes to a generic handler.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun runCheckoutDetailsRequest(
    request: PayUValidateGenerateRequestModel,
    response: (PayuResponsePg?, eventName : String?, responseString : String?) -> Unit
) {

    try {
        val payUAPIExecutor = PayUWebService.payUAPIExecutor
        val requestBuilder = payUAPIExecutor.getRequestBuilderForPostRequest(request)
        val httpResponse = payUAPIExecutor.client.post<HttpResponse>(requestBuilder)
        val event = request.command ?: ""
        // The suspend read of the body runs on the caller's dispatcher, not on Main.
        val responseText = httpResponse.readText()

        // Each handler is entered on Dispatchers.Main.
        withContext(Dispatchers.Main) {
            handleCheckoutDetailsResponse(httpResponse, event, responseText, request, response)
        }
    } catch (ex: ClientRequestException) {
        // The server's error body follows the "Text: " marker in the exception message
        val exResponse = ex.message.split("Text: ").toTypedArray()
        withContext(Dispatchers.Main) {
            handleCheckoutDetailsClientError(ex, exResponse, request, response)
        }
    } catch (ex: Exception) {
        withContext(Dispatchers.Main) {
            handleCheckoutDetailsException(ex, request, response)
        }
    }


}
