/*
 * Builds the JSON bodies for the offer calls from a PayUModelPaymentParam: a flat amount-and-token
 * object for listing offers, and a nested validation object with paymentDetail and userDetail
 * sub-objects.
 */
package com.payu.india.PayURequestGenerator.PayURequestParams.PayUV2ParamsGenerator

import com.payu.india.Model.PayURequest.PayUModelPaymentParam

internal class PayUOffersParamsGenerator {

    fun generateGetAllOfferDetailsParam(payuParams: PayUModelPaymentParam): String {
        return "{\"amount\":${payuParams.amount},\"userToken\":\"${payuParams.userToken}\"}"
    }

    fun generateValidateOfferDetailsParam(payuParams: PayUModelPaymentParam): String {
        val offerDetailsParam = StringBuilder()
        // Unlike the listing body, this body quotes amount as a string.
        offerDetailsParam.append("{\"amount\":\"${payuParams.amount}\"")
        offerDetailsParam.append(",\"clientId\":\"${payuParams.clientId}\"")
        // Only the first entry of offerKeys is sent, as a one-element array.
        offerDetailsParam.append(",\"offerKeys\":[\"${payuParams.offerKeys?.get(0)}\"]")
        offerDetailsParam.append(",\"paymentDetail\":")
        offerDetailsParam.append("{\"cardNumber\":\"${payuParams.cardDetail?.cardNumber}\"")
        offerDetailsParam.append(",\"cardHash\":\"${payuParams.cardDetail?.cardHash}\"")
        offerDetailsParam.append(",\"cardMask\":\"${payuParams.cardDetail?.cardMask}\"")
        offerDetailsParam.append(",\"paymentCode\":\"${payuParams.paymentCode}\"")
        offerDetailsParam.append(",\"category\":\"${payuParams.category}\"")
        offerDetailsParam.append(",\"vpa\":\"${payuParams.vpa}\"")
        // cardTokenType is unquoted, and the extra brace closes paymentDetail before userDetail
        // opens.
        offerDetailsParam.append(",\"cardTokenType\":${payuParams.cardTokenType}}")
        offerDetailsParam.append(",\"userDetail\":")
        offerDetailsParam.append("{\"email\":\"${payuParams.email}\"")
        offerDetailsParam.append(",\"phoneNo\":\"${payuParams.phoneNumber}\"")
        offerDetailsParam.append(",\"userToken\":\"${payuParams.userToken}\"}")
        // Closes the outer object, because the previous append already closed userDetail.
        offerDetailsParam.append("}")
        return offerDetailsParam.toString()
    }

}
