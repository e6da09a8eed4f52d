/*
 * Turns a client request failure into the error strings a bin info callback expects. Both classes
 * trim the last entry of the error text and pass it, with the request's post data or the config
 * data and the exception message, to the shared response validator. They then invoke the callback
 * with null data and the validator's two strings. One class serves typed card-list callbacks, the
 * other untyped list callbacks.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException
import com.payu.india.Model.PayuConfig

class BinInfoClientErrorHandler(
    private val exception: ClientRequestException,
    private val textArray: Array<String>,
    private val request: PayUValidateGenerateRequestModel,
    private val callback: (
        data: ArrayList<CardInformation>?,
        errorResponse: String?,
        respoString: String?
    ) -> Unit
) {
    fun handle() {
        val msg = exception.message
        // last() throws on an empty array, and an entry shorter than two characters makes
        // subSequence throw; for example "\"bad\"" becomes bad.
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            // Last text segment without its first and last character
            textArray.last().subSequence(1, textArray.last().length - 1).toString(),
            request.postDataString,
            msg,
        )
        // Data is always null on this path; only the two validator strings reach the caller.
        callback.invoke(null, errorResponse, respoString)
    }
}

/**
 * Same flow as above, keyed on PayuConfig data instead of the request's post data.
 */
class BinInfoConfigClientErrorHandler(
    private val e: ClientRequestException,
    private val textArray: Array<String>,
    private val config: PayuConfig,
    private val callback: (ArrayList<*>?, String?, String?) -> Unit
) {

    fun handle() {
        // Last part of the error text, without its first and last character
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            textArray.last().subSequence(1, textArray.last().length - 1).toString(),
            config.data,
            e.message
        )
        callback(
            null,
            errorResponse,
            respoString
        )
    }
}
