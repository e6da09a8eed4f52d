package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException

class BinInfoClientErrorHandler(
    private val exception: ClientRequestException,
    private val textArray: Array<String>,
    private val request: PayUValidateGenerateRequestModel,
    private val callback: (
        data: ArrayList<*>?,
        errorResponse: String,
        respoString: String
    ) -> Unit
) {
    /**
     * The last text segment must exist and hold at least two characters, or last() or subSequence
     * throws. For example, "(ab)" is passed on as "ab". Data is always null here.
     */
    fun handle() {
        val msg = exception.message
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            apiStatus = "status",
            0,
            apiMsg = "msg",
            // Last text segment without its first and last character
            apiResponse = textArray.last().subSequence(1, textArray.last().length - 1).toString(),
            request = request.postDataString,
            errorMsg = msg,
        )
        callback.invoke(null, errorResponse, respoString)
    }
}
