/*
 * Turns a completed HTTP response into the callback's three values: parsed data, a status and a
 * message. On status 200 or 202 it parses the body only when the body is JSON, picking a parser by
 * the command string. It then runs the shared validator on the raw body. Any other status skips
 * parsing and passes the status description to the validator as error text. The callback therefore
 * gets null data whenever the status is not OK or Accepted, or the body is not JSON.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuEmiAmountAccordingToInterest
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
 * The caller reads the body into responseValue, and command chooses the parser. The request
 * contributes only its postDataString, which goes to the validator on both paths.
 */
suspend fun handleEmiAmountInterestResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    request: PayUValidateGenerateRequestModel,
    callback: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit,
) {
    // Only these two codes count as success; a 201 or 204, for example, falls through to the error
    // branch.
    if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
        // Stays null when the body is not JSON, yet the validator still runs and the callback is
        // still invoked.
        var parsedResponse: Any? = null
        if (PayuUtils().isJsonString(responseValue)) {

            // Each known command maps to one parser. The three sign-in OTP commands share
            // GlobalVaultSendOtpParser. Every branch yields Any here, so the type is narrowed only
            // by the cast before the callback.
            when (command) {
                "get_payment_details" -> {
                    parsedResponse = GetPaymentDetailsParser().getParsedData<Any>(responseValue)
                }
                "payment_related_details_for_mobile_sdk" -> {
                    parsedResponse = GetPaymentRelatedDetails().getParsedData<Any>(responseValue)
                }
                "get_payment_instrument" -> {
                    parsedResponse = GetTokenisedCardParser().getParsedData<Any>(responseValue)
                }
                "verify_payment" -> {
                    parsedResponse = VerifyPaymentParser().getParsedData<Any>(responseValue)
                }
                "vas_for_mobile_sdk" -> {
                    parsedResponse = VASForMobileSdkParser().getParsedData<Any>(responseValue)
                }
                "resend_sign_in_otp" -> {
                    parsedResponse = GlobalVaultSendOtpParser().getParsedData<Any>(responseValue)
                }
                "get_checkout_details" -> {
                    parsedResponse = GetCheckoutDetailsParser().getParsedData<Any>(responseValue)
                }
                "get_all_offer_details" -> {
                    parsedResponse = GetAllOfferDetailsParser().getParsedData<Any>(responseValue)
                }
                "validate_offer_details" -> {
                    parsedResponse = ValidateOfferDetailsParser().getParsedData<Any>(responseValue)
                }
                "checkoutx_IFSC" -> {
                    parsedResponse = FetchIFSCDetailsParser().getParsedData<Any>(responseValue)
                }
                "getBinInfo" -> {
                    parsedResponse = GetBinInfoParser().getParsedData<Any>(responseValue)
                }
                "fetch_quick_pay_option" -> {
                    parsedResponse = QuickPayParser().getParsedData<Any>(responseValue)
                }
                "get_sdk_configuration" -> {
                    parsedResponse = GetSdkConfigParser().getParsedData<Any>(responseValue)
                }

                "get_checkout_details_dynamic" -> {
                    parsedResponse = GetPaymentInstrumentParser().getParsedData<Any>(responseValue)
                }
                "getEmiAmountAccordingToInterest" -> {
                    // This command matches this handler's callback type; results from the other
                    // parsers reach the same cast.
                    parsedResponse = GetEmiAmountAccordingToInterestParser().getParsedData<Any>(responseValue)
                }
                "eligibleBinsForEMI" -> {
                    parsedResponse = GetEligibleBinsForEMIParser().getParsedData<Any>(responseValue)
                }
                "validate_fetch_assets" -> {
                    parsedResponse = FetchAdsInformationParser().getParsedData<Any>(responseValue)
                }

                "get_merchant_ibibo_codes" -> {
                    parsedResponse = GetIbiboCodesParser().getParsedData<Any>(responseValue)
                }

                "check_isDomestic" -> {
                    parsedResponse = CheckIsDomesticParser().getParsedData<Any>(responseValue)
                }

                "send_sign_in_otp" -> {
                    parsedResponse = GlobalVaultSendOtpParser().getParsedData<Any>(responseValue)
                }
                "verify_sign_in_otp" -> {
                    parsedResponse = GlobalVaultSendOtpParser().getParsedData<Any>(responseValue)
                }
                "get_transaction_info" -> {
                    parsedResponse = GetTransactionInfoParser().getParsedData<Any>(responseValue)
                }

                else -> {
                    // Unknown commands are decoded directly with the shared Json instance
                    parsedResponse = json.decodeFromString<HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?>(responseValue)
                }
            }
        }

        // Uses the same key names as the error handlers, with the raw body and a null error text.
        // This call runs even when parsing was skipped because the body was not JSON.
        val (status, message) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, request.postDataString, null)

        // The cast checks at runtime only that the object is a HashMap or null; the nested key and
        // value types are not verified. A non-null result of any other class throws
        // ClassCastException before the callback runs.
        callback(parsedResponse as HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, status, message)
    } else {
        // Handle non-OK responses
        val (status, message) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            request.postDataString,
            response.status.description
        )

        // Error responses never carry parsed data, even when the body is valid JSON.
        callback(null, status, message)
    }
}
