/*
 * Validates general SDK requests by choosing a base check and appending request-specific field
 * checks. Hash-signed requests start from payuBasicValidation, key-only requests from
 * payuBasicV2Validation, and the IFSC lookup from nothing. Each helper's output is concatenated in
 * call order, so the returned string collects every message for the request.
 */
package com.payu.india.PayURequestGenerator.PayUValidations

import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Payu.PayuConstants
import com.payu.india.Payu.PayuUtils

class PayUSDKValidation {
    fun validateGetTransactionInfo(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicValidation(param)

        // Start and end time are only checked for presence; their order or format is not compared
        // here.
        errorString += PayuUtils().isNullOrEmpty(param.startTime, "Start Time")
        errorString += PayuUtils().isNullOrEmpty(param.endTime, "End Time")

        return errorString
    }

    fun validateGetCheckoutDetails(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicValidation(param)
        errorString += PayuUtils().validateAmount(param.amount)

        return errorString
    }

    fun validateVerifyPayment(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicValidation(param)
        // The transaction ID goes to a dedicated piped-ID validator rather than a plain presence
        // check.
        errorString += PayuUtils().validatePipedTransactionID(param.transactionID)

        return errorString
    }

    fun validateFetchIFSCDetails(param: PayUModelPaymentParam): String {
        // No key, hash or environment is checked here; only the IFSC field is examined.
        return PayuUtils().isNullOrEmpty(param.IFSC, "IFSC")
    }

    fun validateValidateOfferDetails(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicV2Validation(param)

        errorString += PayuUtils().validateAmount(param.amount)
        // A null list and an empty list both produce the same message, including its trailing
        // space.
        errorString += if (param.offerKeys.isNullOrEmpty()) "OfferKeys are missing, "
        else ""
        errorString += PayuUtils().isNullOrEmpty(param.category, "Category")
        errorString += PayuUtils().isNullOrEmpty(param.paymentCode, "PaymentCode")
        errorString += PayuUtils().isNullOrEmpty(param.userToken, "userToken")

        return errorString
    }

    fun validatePostAdsImpression(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicV2Validation(param)
        errorString += PayuUtils().isNullOrEmpty(param.requestId, "Request Id")
        return errorString
    }

    fun validateUpdatePayuIdRequest(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicV2Validation(param)
        errorString += PayuUtils().isNullOrEmpty(param.requestId, "Request Id")
        errorString += PayuUtils().isNullOrEmpty(param.payuId, "PayU Id")
        return errorString
    }

    fun validateUpdateDeviceIdRequest(param: PayUModelPaymentParam): String {
        var errorAndValidationString = PayURequestValidation().payuBasicV2Validation(param)

        // Both the PayU id (labelled mihpayid) and the GA id are required on top of key and
        // environment.
        errorAndValidationString += PayuUtils().isNullOrEmpty(param.payuId, "mihpayid")
        errorAndValidationString += PayuUtils().isNullOrEmpty(param.gaID, PayuConstants.GAID)

        return errorAndValidationString
    }
}
