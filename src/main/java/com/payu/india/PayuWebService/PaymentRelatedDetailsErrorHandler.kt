package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException

internal class PaymentRelatedDetailsErrorHandler(
    private val e: ClientRequestException,
    private val textArray: Array<String>,
    private val param: PayuConfig,
    private val callback: (PayuResponsePg?, String?, String?) -> Unit
) {

    fun handle() {
        val textModel = e.message
        // Strip the first and last character of the last text part
        val textmodRes = textArray.last().subSequence(1, textArray.last().length - 1).toString()


        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",  // Success code field
            0,  // Success code value
            "msg",  // Success message field
            textmodRes,
            param.data,
            textModel
        )

        callback(null, errorResponse, respoString)
    }

}
