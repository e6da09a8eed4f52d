package com.payu.india.PayuWebService

import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import io.ktor.client.features.ClientRequestException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readText
import io.ktor.http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EligibleBinsEmiRequest(
    private val payURequestModel: PayUValidateGenerateRequestModel,
    private val param: PayuConfig,
    private val response: (ArrayList<EligibleEmiBins>?, String, String) -> Unit
) {

    suspend operator fun invoke() {
        try {
            val requestBuilder = PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(payURequestModel)
            requestBuilder.method = HttpMethod.Post
            // Receiving as Any executes the call and completes the response before it is read below
            val httpResponse: HttpResponse = HttpStatement(
                requestBuilder,
                PayUWebService.payUAPIExecutor.getClient()
            ).receive<Any>() as HttpResponse
            // A null command becomes an empty message.
            val message = payURequestModel.command ?: ""
            val responseData = httpResponse.readText()
            // The body is read before switching, so network I/O stays off the main dispatcher and
            // only the callback runs there.
            withContext(Dispatchers.Main) {
                onPostResponse(httpResponse, message, responseData, param, response)
            }
        } catch (exception: ClientRequestException) {
            // If the message contains "Text: ", the part after it lands in the second element;
            // otherwise the array holds only the whole message.
            val responseStatus = exception.message.split("Text: ").toTypedArray()
            withContext(Dispatchers.Main) {
                onClientRequestError(exception, responseStatus, param, response)
            }
        } catch (exception: Exception) {
            withContext(Dispatchers.Main) {
                onPostException(exception, param, response)
            }
        }
    }
}
