package com.payu.india.PayUDataFetcher

import com.payu.india.Model.PayUValidateGenerateRequestModel
import io.ktor.client.HttpClient
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.android.Android
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.http.HttpMethod

/**
 * Sends the SDK's requests. A reply of 4xx throws ClientRequestException, whose message ends with
 * the body, and 5xx throws ServerResponseException. The engine is the device's unless one is
 * handed in.
 */
class PayUAPIExecutor(engine: HttpClientEngine = Android.create()) {

    val client = HttpClient(engine)

    /** A POST of the model's post data to its url, with its headers. */
    fun getRequestBuilderForPostRequest(request: PayUValidateGenerateRequestModel): HttpRequestBuilder =
        getRequestBuilderForGetRequest(request).apply {
            method = HttpMethod.Post
            body = request.postDataString ?: ""
        }

    /** A GET of the model's url, with its headers. */
    fun getRequestBuilderForGetRequest(request: PayUValidateGenerateRequestModel): HttpRequestBuilder =
        HttpRequestBuilder().apply {
            url(request.url ?: "")
            request.headers?.forEach { (name, value) -> header(name, value) }
        }
}
