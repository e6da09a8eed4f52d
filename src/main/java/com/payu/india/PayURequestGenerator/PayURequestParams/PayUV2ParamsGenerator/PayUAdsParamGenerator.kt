/*
 * Builds the JSON request bodies for the ads calls by interpolating fields of a
 * PayUModelPaymentParam into string templates; each method returns one flat object and keeps no
 * state.
 */
package com.payu.india.PayURequestGenerator.PayURequestParams.PayUV2ParamsGenerator

import com.payu.india.Model.PayURequest.PayUModelPaymentParam

internal class PayUAdsParamGenerator {

    fun generateFetchAdsInformationParam(payuParams: PayUModelPaymentParam): String {
        // source is written without quotes, so its value goes in as a raw JSON value.
        return "{\"merchantKey\":\"${payuParams.key}\",\"source\":${payuParams.source}}"

    }

    fun generatePostAdsImpressionParam(payuParams: PayUModelPaymentParam): String {
        return "{\"requestId\":\"${payuParams.requestId}\",\"event\":\"${payuParams.event}\"}"
    }


    fun generateUpdatePayuIdParam(payuParams: PayUModelPaymentParam): String {
        return "{\"payuId\":\"${payuParams.payuId}\",\"requestId\":\"${payuParams.requestId}\",\"source\":\"${payuParams.source}\"}"
    }


}
