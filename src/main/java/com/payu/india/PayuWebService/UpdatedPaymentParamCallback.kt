/*
 * Two callbacks take a validated request model and either post it in the background or report an
 * error through the supplied response lambda. Both branch the same way: a null model gives
 * "Invalid Request" with no data, and a nonzero status passes the model's own error string and
 * post data back. Status 0 starts a coroutine. The offer-details callback posts the request itself
 * and sends success, client-error and other outcomes to PayUWebService handlers on the main
 * dispatcher, while the quick-pay callback hands the model to executeUpdatedPaymentRequest.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.FetchofferDetails
import com.payu.india.Model.PayUValidateGenerateRequestModel
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.payu.india.Model.PayuResponsePg

/**
 * The command and error string arguments of invoke are ignored, so only the request model decides
 * the outcome.
 */
internal class UpdatedPaymentParamCallback(
    private val response: (fetchoffer: FetchofferDetails?, requestUrl: String?, postData: String?) -> Unit,
) : Function3<String?, String?, PayUValidateGenerateRequestModel?, Unit> {

    override fun invoke(
        command: String?,
        errorString: String?,
        newRequest: PayUValidateGenerateRequestModel?,
    ) {
        newRequest?.let {
            // A status of 0 means the request is valid and can be posted
            if (it.status == 0) {
                // invoke returns at once, and results arrive later through the handlers rather
                // than as a return value.
                GlobalScope.launch {
                    try {
                        val requestBuilder =
                            PayUWebService.payUAPIExecutor.getRequestBuilderForPostRequest(newRequest)
                        val httpResponse =
                            PayUWebService.payUAPIExecutor.client.post<HttpResponse>(requestBuilder)
                        // A null command is passed on as an empty string.
                        val command = newRequest.command ?: ""
                        val responseValue = httpResponse.readText()
                        // The handlers run on Dispatchers.Main, after the body has been read on
                        // the background coroutine.
                        withContext(Dispatchers.Main) {
                            PayUWebService.handleFetchOfferDetailsResponse(httpResponse, command, responseValue, newRequest, response)
                        }
                    } catch (exception: ClientRequestException) {
                        // Separates the server's response text from the exception message
                        val textArray = exception.message.split("Text: ").toTypedArray()
                        withContext(Dispatchers.Main) {
                            PayUWebService.handleFetchOfferDetailsException(exception, textArray, newRequest, response)
                        }

                    } catch (exception: Exception) {
                        withContext(Dispatchers.Main) {
                            PayUWebService.handleFetchOfferDetailsFailure(exception, newRequest, response)
                        }
                    }

                }
            } else {
                // No offer details exist here, so the first argument is null.
                response(null, newRequest.errorString, newRequest.postDataString)
            }
        } ?: run {
            response(null, "Invalid Request", null)
        }
    }
}

internal class QuickPayUpdatedPaymentParamCallback(
    private val response: (PayuResponsePg?, String?, String?) -> Unit
) : Function3<String?, String?, PayUValidateGenerateRequestModel?, Unit> {
    override fun invoke(
        unused1: String?,
        unused2: String?,
        newRequest: PayUValidateGenerateRequestModel?
    ) {
        if (newRequest != null) {
            if (newRequest.status == 0) {
                GlobalScope.launch {
                    // No exceptions are caught in this coroutine.
                    executeUpdatedPaymentRequest(newRequest, response)
                }
            } else {
                response(null, newRequest.errorString, newRequest.postDataString)
            }
        } else {
            response(null, "Invalid Request", null)
        }
    }
}
