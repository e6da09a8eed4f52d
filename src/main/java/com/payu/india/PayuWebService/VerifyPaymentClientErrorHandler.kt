/*
 * Reports a client-side request failure from the verify-payment call by sending the trimmed last
 * response fragment and the exception message through the shared response validator, then invoking
 * the callback with no transaction list.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.TransactionDetails
import com.payu.india.Model.PayUValidateGenerateRequestModel

import io.ktor.client.features.ClientRequestException

class VerifyPaymentClientErrorHandler(val e: ClientRequestException,
                                      private val textArray : Array<String>,
                                      private val request: PayUValidateGenerateRequestModel,
                                      private val callback: (arrayList: ArrayList<TransactionDetails>?, errorResponse: String?,
                                                             respoString: String?) -> Unit ) {

    suspend fun handle() {
        // Drops the first and last character of the last textArray element, so "ab" becomes ab.
        // The array must not be empty, and that element must be at least two characters long.
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(

                "status", 0, "msg", textArray.last().subSequence(1, textArray.last().length - 1).toString(), request.postDataString, e.message)
        callback(null, errorResponse, respoString)
    }
}
