/*
 * Holds the common checks that other validators use as their starting string. payuBasicValidation
 * requires hash, key and environment, while payuBasicV2Validation drops the hash requirement.
 */
package com.payu.india.PayURequestGenerator.PayUValidations

import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Payu.PayuUtils

class PayURequestValidation {
    fun payuBasicValidation(payuParams: PayUModelPaymentParam): String {
        var errorString = ""
        errorString += PayuUtils().isNullOrEmpty(payuParams.hash.toString(), "hash")
        errorString += PayuUtils().isNullOrEmpty(payuParams.key.toString(), "key")
        errorString += validateEnvironment(payuParams.environment)

        return errorString
    }

    fun payuBasicV2Validation(payuParams: PayUModelPaymentParam): String {
        var errorString = ""
        errorString += PayuUtils().isNullOrEmpty(payuParams.key.toString(), "key")
        errorString += validateEnvironment(payuParams.environment)

        return errorString
    }

    // Only "Production" and "Test" are accepted environments
    private fun validateEnvironment(environment: String): String {
        // The comparison is exact and case-sensitive, so "production" or " Test" falls through to
        // the error message.
        if (environment.isNotEmpty() && (environment == "Production" || environment == "Test"))
            return ""

        return "Environment is missing,"
    }
}
