/*
 * Builds form-encoded request bodies for card-related commands. Each method starts from the prefix
 * built by PayUBasicParamsGenerator and appends numbered var fields taken from the payment params,
 * with every pair ending in '&'. The methods share no state and can be called in any order.
 */
package com.payu.india.PayURequestGenerator.PayURequestParams

import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Payu.PayuUtils

class PayUCardParamsGenerator {

    fun generateBinInfoParam(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData: String = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        val cardNumber: String? = payuParams.cardDetail ?. cardNumber
        // When PayuUtils reports no card number, var1=3 is sent without var2; otherwise var1=1 is
        // sent and var2 carries the full number.
        if (PayuUtils().isCardNumberNullOrEmpty(payuParams)) {
            postData += "var1=3".plus('&')
        } else {
            // var5=1 goes before var1, and only when isSIInfo is exactly true; null counts as
            // false.
            if (payuParams.isSIInfo == true) {
                postData += "var5=1".plus('&')
            }
            postData += "var1=1".plus('&')
            postData += "var2=$cardNumber".plus('&')
        }
        return postData
    }

    fun generateEligibleBinsForEMIParam(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData: String = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        val cardNumber: String? = payuParams.cardDetail?.cardNumber
        // Numbers shorter than six digits fall back to var1=default; for "4111111111111111", var2
        // becomes "411111", the first six digits.
        if (cardNumber.isNullOrEmpty() || (cardNumber.length < 6)) {
            postData += "var1=default".plus('&')
        } else {
            postData += "var1=Bin".plus('&')
            postData += "var2=${cardNumber.substring(0, 6)}".plus('&')
            // var3 is added only when the issuing bank is non-empty.
            if (!payuParams.cardDetail?.issuingBank.isNullOrEmpty()) {
                postData += "var3=${payuParams.cardDetail?.issuingBank}".plus('&')
            }
        }
        return postData
    }

    fun generateEMIAccordingToInterestParams(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData: String = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        postData += "var1=${payuParams.amount}".plus('&')
        return postData
    }

    fun generateCheckIsDomesticParams(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData: String = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        // A missing card detail or card number is written as the text null.
        postData += "var1=${payuParams.cardDetail?.cardNumber}".plus('&')
        return postData
    }

    fun generateDeleteTokenisedCardparams(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData: String = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        postData += "var1=${payuParams.userCredentials}".plus('&')
        postData += "var2=${payuParams.cardDetail?.cardToken}".plus('&')
        val networkToken: String? = payuParams.networkToken
        // var3 and var4 are each added only when their own token is non-empty, and they are
        // checked separately, so var4 can appear without var3.
        if (payuParams.networkToken != null && networkToken !!.length >= 1) {
            postData += "var3=${networkToken}".plus('&')
        }

        val issuerToken: String? = payuParams.issuerToken
        if (payuParams.issuerToken != null && issuerToken !!.length >= 1) {
            postData += "var4=${issuerToken}".plus('&')
        }
        return postData
    }

    fun generateCheckBalanceParams(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData: String = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        // Here var1 carries JSON object text; for example, it becomes {"sodexoSourceId":"abc"}
        // when sodexoSourceId is abc.
        postData += "var1={\"sodexoSourceId\":\"${payuParams.sodexoSourceId}\"}".plus('&')
        return postData
    }

    fun generateGetPaymentDetailsParams(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData: String = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        postData += "var1=${payuParams.userCredentials}".plus('&')
        postData += "var2=${payuParams.cardDetail?.cardToken}".plus('&')
        postData += "var3=${payuParams.amount}".plus('&')

        val currency = payuParams.currency
        // var4 is sent only for a non-empty currency, while var1 to var3 are always present.
        if (!currency.isNullOrEmpty()) {
            postData += "var4=$currency".plus('&')
        }
        return postData
    }

    fun generateGetTokenisedCardParam(payuParams: PayUModelPaymentParam, type: String?): String{
        var postData: String = PayUBasicParamsGenerator().generateBasicParams(payuParams,type)
        // The body carries only the prefix and the user credentials in var1.
        postData += "var1=${payuParams.userCredentials}".plus('&')
        return postData
    }
}
