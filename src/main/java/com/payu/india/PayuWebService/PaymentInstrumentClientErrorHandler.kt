package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponsePg

import io.ktor.client.features.ClientRequestException

internal class PaymentInstrumentClientErrorHandler(
    private var e: ClientRequestException,
    private var textArray: Array<String>,
    private var config: PayuConfig,
    private val callback: (PayuResponsePg?, String?, String?) -> Unit
) {

    /**
     * textArray must be non-empty and its last element at least two characters long, or last() or
     * subSequence throws; a 12-character element yields characters 1 through 10.
     */
    fun handle() {
        // The last part of the error text holds the response body wrapped in one extra character on each side
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            textArray.last().subSequence(1, textArray.last().length - 1).toString(),
            config.data,
            e.message,
        )

        callback(null, errorResponse, respoString)
    }
}
