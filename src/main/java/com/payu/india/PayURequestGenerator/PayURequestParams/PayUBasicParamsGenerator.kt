/*
 * Builds the common form-body prefix: device identifiers, then key and hash, then command only
 * when a type is given, with each pair ending in '&' so callers can append more.
 */
package com.payu.india.PayURequestGenerator.PayURequestParams

import com.payu.india.DeviceId
import com.payu.india.Model.PayURequest.PayUModelPaymentParam

class PayUBasicParamsGenerator {
    fun generateBasicParams(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData = ""
        postData += DeviceId().getPostDataWithUdidAndImeiNumber()
        postData += "key=${payuParams.key}".plus('&')
        postData += "hash=${payuParams.hash}".plus('&')
        if (type != null) postData += "command=$type".plus('&')
        return postData
    }
}
