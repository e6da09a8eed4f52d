/*
 * Handles an HTTP response that has been received. For status 200 or 202 it picks a parser by
 * command name to turn a JSON body into data. It then asks the shared response validator for a
 * reason and an error string, and passes all three to the callback. Any other status skips parsing
 * and gives the validator the status description instead. On each path that returns normally, the
 * callback runs once.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.adsinformation.AdsInformationResponse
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
 * responseValue is the body text, already read. A command that matches one of the listed names
 * gets its own parser; any other command falls back to the generic JSON decoder.
 */
internal suspend fun handleAdsInformationResponse (response: HttpResponse, command: String, responseValue: String, request: PayUValidateGenerateRequestModel, callback: (data: AdsInformationResponse?, reason: String?, errorstring: String?) -> Unit) {
    // Only 200 and 202 count as success. For example, 201 or 204 goes to the else branch and is
    // reported with no data, even if the body holds JSON.
    if(response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
        // A body that is not JSON yields no parsed data
        val data: AdsInformationResponse? = if(PayuUtils().isJsonString(responseValue)) {
            // Each parser's result is cast to AdsInformationResponse?. A result of any other
            // non-null type would make the cast throw ClassCastException rather than give null.
            when(command) {
                "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(responseValue)
                "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(responseValue)
                "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(responseValue)
                "check_isDomestic" -> CheckIsDomesticParser().getParsedData(responseValue)
                "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(responseValue)
                "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(responseValue)
                "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(responseValue)
                "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(responseValue)
                "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(responseValue)
                "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(responseValue)
                "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(responseValue)
                "getBinInfo" -> GetBinInfoParser().getParsedData(responseValue)
                "get_payment_details" -> GetPaymentDetailsParser().getParsedData(responseValue)
                "fetch_quick_pay_option" -> QuickPayParser().getParsedData(responseValue)
                "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(responseValue)
                "get_transaction_info" -> GetTransactionInfoParser().getParsedData(responseValue)
                "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(responseValue)
                "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(responseValue)
                "verify_payment" -> VerifyPaymentParser().getParsedData(responseValue)
                "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseValue)
                else -> {
                    // For an unlisted command, the body is decoded straight into
                    // AdsInformationResponse with the shared json instance. A body that doesn't
                    // fit that model makes decodeFromString throw out of this function.
                    json.decodeFromString<AdsInformationResponse?>(responseValue)
                }
            } as AdsInformationResponse?
        } else {
            null
        }

        // The validator still gets the raw body even when parsing was skipped. It gets null as the
        // failure message because the status was a success.
        val responseValidators = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, request.postDataString, null)
        callback(data, responseValidators.first, responseValidators.second)
    }
    else {
        // The HTTP status description, for example "Not Found" for 404, is passed as the failure
        // message, together with the raw body.
        val responseValidators = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, request.postDataString, response.status.description)
        // No parsing is tried on this path, so data is always null.
        callback(null, responseValidators.first, responseValidators.second)
    }
}
