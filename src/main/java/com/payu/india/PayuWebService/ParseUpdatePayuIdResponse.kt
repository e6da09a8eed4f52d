/*
 * Interprets the HTTP reply of an update call and hands the outcome to the callback. A 200 or 202
 * reply whose body is JSON is parsed by a parser picked from the command key, and the body is then
 * checked by the shared validator. Any other status is validated with its status description as
 * the error and yields no model. In every branch the callback receives the validator's two results
 * alongside the parsed model or null.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.PayUDataFetcher.PayUParser.CheckIsDomesticParser
import com.payu.india.PayUDataFetcher.PayUParser.FetchAdsInformationParser
import com.payu.india.PayUDataFetcher.PayUParser.FetchIFSCDetailsParser
import com.payu.india.PayUDataFetcher.PayUParser.GetAllOfferDetailsParser
import com.payu.india.PayUDataFetcher.PayUParser.GetBinInfoParser
import com.payu.india.PayUDataFetcher.PayUParser.GetCheckoutDetailsParser
import com.payu.india.PayUDataFetcher.PayUParser.GetEligibleBinsForEMIParser
import com.payu.india.PayUDataFetcher.PayUParser.GetEmiAmountAccordingToInterestParser
import com.payu.india.PayUDataFetcher.PayUParser.GetIbiboCodesParser
import com.payu.india.PayUDataFetcher.PayUParser.GetPaymentDetailsParser
import com.payu.india.PayUDataFetcher.PayUParser.GetPaymentInstrumentParser
import com.payu.india.PayUDataFetcher.PayUParser.GetPaymentRelatedDetails
import com.payu.india.PayUDataFetcher.PayUParser.GetSdkConfigParser
import com.payu.india.PayUDataFetcher.PayUParser.GetTokenisedCardParser
import com.payu.india.PayUDataFetcher.PayUParser.GetTransactionInfoParser
import com.payu.india.PayUDataFetcher.PayUParser.GlobalVaultSendOtpParser
import com.payu.india.PayUDataFetcher.PayUParser.QuickPayParser
import com.payu.india.PayUDataFetcher.PayUParser.VASForMobileSdkParser
import com.payu.india.PayUDataFetcher.PayUParser.ValidateOfferDetailsParser
import com.payu.india.PayUDataFetcher.PayUParser.VerifyPaymentParser
import com.payu.india.PayUDataFetcher.PayUParser.json
import com.payu.india.Payu.PayuUtils

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

import kotlinx.serialization.decodeFromString

/**
 * postParamsSingleton is the command key that selects a parser, while postData is treated as the
 * reply body; the request payload handed to the validator comes from
 * payUValidateGenerateRequestModel instead.
 */
suspend fun PayUWebService.parseUpdatePayuIdResponse(
    response: HttpResponse,
    postParamsSingleton: String?,
    postData: String,
    payUValidateGenerateRequestModel: PayUValidateGenerateRequestModel,
    payUStatusResponseModelCallback: (PayUStatusResponse?, String?, String?) -> Unit?
) {
    // Only 200 and 202 count as success; for example a 404 reply skips parsing and passes its
    // description, Not Found, to the validator.
    if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
        // A body that is not JSON skips parsing altogether, so the callback gets a null model yet
        // the validator still inspects the raw text.
        val output = if (PayuUtils().isJsonString(postData)) {
            // The command key picks the parser; a null key or any key not listed below falls
            // through to the generic decoder.
            when (postParamsSingleton) {
                "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(postData)
                "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(postData)
                "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(postData)
                "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(postData)
                "check_isDomestic" -> CheckIsDomesticParser().getParsedData(postData)
                "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(postData)
                "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(postData)
                "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(postData)
                "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(postData)
                "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(postData)
                "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(postData)
                "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(postData)
                "getBinInfo" -> GetBinInfoParser().getParsedData(postData)
                "get_payment_details" -> GetPaymentDetailsParser().getParsedData(postData)
                "fetch_quick_pay_option" -> QuickPayParser().getParsedData(postData)
                "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(postData)
                "get_transaction_info" -> GetTransactionInfoParser().getParsedData(postData)
                "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(postData)
                "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(postData)
                "verify_payment" -> VerifyPaymentParser().getParsedData(postData)
                // Commands without a dedicated parser are decoded straight into the status model
                else -> json.decodeFromString<PayUStatusResponse?>(postData)
            }
        } else {
            null
        }
        // No error text is passed, so the validator judges success from the body alone; the cast
        // of output to PayUStatusResponse throws if a parser returns any other type.
        PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            postData,
            payUValidateGenerateRequestModel.postDataString,
            null
        )
            .also { payUStatusResponseModelCallback(output as PayUStatusResponse?, it.first, it.second) }
    } else {
        // Failure replies still forward the body, letting the validator combine any server message
        // with the HTTP status description; the model is always null here.
        PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            postData,
            payUValidateGenerateRequestModel.postDataString,
            response.status.description
        )
            .also { payUStatusResponseModelCallback(null, it.first, it.second) }
    }
}
