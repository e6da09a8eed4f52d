/*
 * Looks up branch details for an IFSC code through PayUWebService and turns the callback's three
 * values (the parsed detail, an error string and the raw response text) into a PayuResponse for
 * the listener. The parsed detail is attached whatever the outcome. The status block is chosen
 * from the error text and the detail's code, and it is 0/SUCCESS only when both are empty. The raw
 * text is parsed to JSON last, just before the single listener call.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.FetchIFSCDetailsListener
import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class FetchIFSCDetailsTask(private val apiListener: FetchIFSCDetailsListener) {

    fun execute(ifsc: String) {
        val payUModelPaymentParam = PayUModelPaymentParam()
        // The code is passed on as given; no trimming or case change happens here.
        payUModelPaymentParam.IFSC = ifsc
        PayUWebService.getFetchIFSCDetailsRequest(payUModelPaymentParam) { ifscCodeDetail, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()
            payuResponse.ifscCodeDetails = ifscCodeDetail
            // No error text and no code means the lookup succeeded
            if (errorString.isNullOrEmpty() && ifscCodeDetail?.code.isNullOrEmpty()) {
                postData.code = 0
                postData.status = "SUCCESS"
            } else {
                // Reached when there is error text or a code. A code of "200" here is reported as
                // 5051 with an invalid-details message, while "429" and "400" keep their own
                // numbers with fixed messages.
                when (ifscCodeDetail?.code) {
                    "200" -> {
                        postData.code = 5051
                        postData.status = "ERROR"
                        postData.result = "Invalid IFSC Details"
                    } "429" -> {
                        postData.code = 429
                        postData.result = "Oops! Too many requests. Please try after sometime"
                        postData.status = "ERROR"
                    } "400" -> {
                        postData.code = 400
                        postData.result = "IFSC not found"
                        postData.status = "ERROR"
                    }else -> {
                        // Other codes keep their numeric value and the server's result text; a
                        // non-numeric code such as "abc", or none when the request failed, falls
                        // back to 5051, and a failed request keeps its error text.
                        postData.code = ifscCodeDetail?.code?.toIntOrNull() ?:5051
                        postData.status = "ERROR"
                        postData.result = ifscCodeDetail?.result ?: errorString
                    }
                }
            }
            payuResponse.responseStatus = postData
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            apiListener.onIFSCDetailsReceived(payuResponse)
        }
    }
}
