/*
 * Builds a validation message for each card-related request. Every method starts from the shared
 * key, hash and environment checks in PayURequestValidation. It then appends the outputs of
 * request-specific PayuUtils checks in call order. Nothing is thrown: the caller receives the
 * concatenated string and decides what to do with it. Each call creates fresh validator instances,
 * so no state is shared between requests.
 */
package com.payu.india.PayURequestGenerator.PayUValidations

import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Payu.PayuUtils

class PayUCardValidation {
    fun validateGetBinInfo(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicValidation(param)

        // The card number is checked here only when one is supplied, so a request without a card
        // number passes this step; validateCheckIsDomestic below checks it unconditionally.
        if (!PayuUtils().isCardNumberNullOrEmpty(param))
            errorString += PayuUtils().validateCardNumberForCheckIsDomestic(param.cardDetail?.cardNumber)

        return errorString
    }

    fun validateGetEligibleBinsForEMI(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicValidation(param)

        // Unlike the bin-info check, the card number is validated whether or not it is present.
        errorString += PayuUtils().validateCardNumberString(param.cardDetail?.cardNumber)

        return errorString
    }

    fun validateGetEmiAmountAccordingToInterest(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicValidation(param)

        errorString += PayuUtils().validateAmount(param.amount)

        return errorString
    }

    fun validateCheckIsDomestic(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicValidation(param)

        errorString += PayuUtils().validateCardNumberForCheckIsDomestic(param.cardDetail?.cardNumber)

        return errorString
    }

    fun validateDeleteTokenisedCard(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicValidation(param)
        val cardToken = param.cardDetail?.cardToken
        val userCredentials = param.userCredentials

        // Both user credentials and card token are required, and their outputs are appended in
        // this order.
        errorString += PayuUtils().validateUserCredentials(userCredentials)
        errorString += PayuUtils().isNullOrEmpty(cardToken, "Card token ")

        return errorString
    }

    fun validateCheckBalance(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicValidation(param)
        val sodexoSourceId = param.sodexoSourceId

        errorString += PayuUtils().isNullOrEmpty(sodexoSourceId, "Sodexo Source Id ")

        return errorString
    }

    fun validateGetPaymentDetails(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicValidation(param)

        errorString += PayuUtils().validateUserCredentials(param.userCredentials)
        errorString += PayuUtils().isNullOrEmpty(param.cardDetail?.cardToken, "Card token ")
        // Amount is checked twice, first for presence and then by validateAmount, and both outputs
        // are appended.
        errorString += PayuUtils().isNullOrEmpty(param.amount, "amount")
        errorString += PayuUtils().validateAmount(param.amount)

        return errorString
    }

    fun validateTokenisedCard(param: PayUModelPaymentParam): String {
        var errorString = PayURequestValidation().payuBasicValidation(param)

        errorString += PayuUtils().validateUserCredentials(param.userCredentials)

        return errorString
    }
}
