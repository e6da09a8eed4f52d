/*
 * Builds request bodies for SDK-level commands. Every method except generateUpdateDeviceIdParam
 * starts from the form prefix built by PayUBasicParamsGenerator and appends var fields that end in
 * '&'. generateUpdateDeviceIdParam instead returns a JSON string with the payment id, a fixed SDK
 * channel and the GAID nested under device info, and it has no key, hash or device prefix.
 */
package com.payu.india.PayURequestGenerator.PayURequestParams

import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Payu.PayuConstants
import com.payu.india.Payu.PayuUtils
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class PayUSDKParamsGenerator {
    fun generateGetSDKConfigParams(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        postData += "var1=GET".plus('&')
        return postData
    }

    fun generateGetTransactionInfoParams(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        // var1 and var2 carry the start and end times exactly as they are stored in the params.
        postData += "var1=${payuParams.startTime}".plus('&')
        postData += "var2=${payuParams.endTime}".plus('&')
        return postData
    }

    fun generateGetIbiboCodesParams(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        postData += "var1=default".plus('&')
        return postData
    }

    fun generateGetCheckoutDetailsParams(payuParams: PayUModelPaymentParam, type: String?): String{
        // A non-empty var1 supplied by the caller is sent unchanged; otherwise PayuUtils builds
        // the checkout-details request string from the params.
        val var1Value = if (payuParams.var1.isNullOrEmpty()) {
            PayuUtils().getCheckoutDetailsRequestString(payuParams)
        } else {
            payuParams.var1!!
        }
        var postData = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        postData += "var1=$var1Value".plus('&')
        return postData
    }

    fun generateVASParam(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        postData += "var1=default".plus('&')
        return postData
    }

    fun generateVerifyPaymentParam(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        // var1 carries the id of the transaction to verify.
        postData += "var1=${payuParams.transactionID}".plus('&')
        return postData
    }

    fun generateGetPaymentRelatedDetailsParam(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        postData += "var1=${payuParams.userCredentials}".plus('&')
        // var2 is added only when subventionEligibility is non-null.
        if (payuParams.subventionEligibility != null) {
            postData += "var2=${payuParams.subventionEligibility}".plus('&')
        }
        return postData
    }

    fun generateUpdateDeviceIdParam(payuParams: PayUModelPaymentParam): String {
        // The GAID sits in its own object under the device-info key; a null payuId or gaID becomes
        // JSON null through JsonPrimitive.
        val postData = JsonObject(mapOf(
            "mihpayid" to JsonPrimitive(payuParams.payuId),
            PayuConstants.CHANNEL to JsonPrimitive(PayuConstants.SDK),
            PayuConstants.DEVICE_INFO to JsonObject(mapOf(
                PayuConstants.GAID to JsonPrimitive(payuParams.gaID)
            ))
        ))

        return Json.encodeToString(postData)
    }
}
