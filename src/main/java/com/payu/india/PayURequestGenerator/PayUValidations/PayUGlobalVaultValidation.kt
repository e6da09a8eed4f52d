/*
 * Validates global vault requests without the shared key, hash and environment checks, so only the
 * named fields are examined; each check's output is concatenated in call order and returned.
 */
package com.payu.india.PayURequestGenerator.PayUValidations

import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Payu.PayuUtils

class PayUGlobalVaultValidation {
    fun validateGlobalVaultVerifyOtpRequest(param: PayUModelPaymentParam): String {
        var errorString = PayuUtils().isNullOrEmpty(param.uuid, "UUID")
        errorString+= PayuUtils().isNullOrEmpty(param.otp, "Otp")

        return errorString
    }

    fun validateGlobalVaultQuickPay(param: PayUModelPaymentParam): String {
        var errorString = PayuUtils().validatePhoneNumber(param.phoneNumber)
        errorString += PayuUtils().isNullOrEmpty(param.amount, "amount")

        return errorString
    }
}
