/*
 * Builds the JSON bodies for the global vault OTP calls and the quick-pay fetch from a
 * PayUModelPaymentParam, each as one interpolated string.
 */
package com.payu.india.PayURequestGenerator.PayURequestParams.PayUV2ParamsGenerator

import com.payu.india.Model.PayURequest.PayUModelPaymentParam

internal class PayUGlobalVaultParamGenerator {


    fun generateGlobalVaultSendOtpParam(payuParams: PayUModelPaymentParam): String {
        return "{\"mobileNumber\":\"${payuParams.phoneNumber}\"}"
    }

    fun generateGlobalVaultVerifyOtpParam(payuParams: PayUModelPaymentParam): String {
        return "{\"otp\":\"${payuParams.otp}\",\"mobileNumber\":\"${payuParams.phoneNumber}\",\"uuid\":${payuParams.uuid}}"
    }

    fun generateFetchQuickPayParam(payuParams: PayUModelPaymentParam): String {
        // The userToken pair and its trailing comma appear only for a non-empty token, so a null
        // or empty token puts phone directly after amount; amount stays unquoted.
        return "{\"amount\":${payuParams.amount},${if (payuParams.userToken.isNullOrEmpty()) "" else "\"userToken\":\"${payuParams.userToken}\","}\"phone\":\"${payuParams.phoneNumber}\",\"email\":\"${payuParams.email}\",\"requestId\":\"${payuParams.requestId}\",\"requestType\":\"${payuParams.requestType}\"}"
    }

}
