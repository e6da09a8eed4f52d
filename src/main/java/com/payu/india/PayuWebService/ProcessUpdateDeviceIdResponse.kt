/*
 * Runs the parser that matches a command name over a response body, but only when the HTTP status
 * is 200 OK or 202 Accepted and the body passes the JSON check in PayuUtils. Each known command
 * name maps to one parser class, whose getParsedData gets the raw body string. The three sign-in
 * OTP commands share one parser. Any other command falls back to decoding the body into Any? with
 * the shared json instance. The function returns Unit and keeps no state.
 */
package com.payu.india.PayuWebService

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
import com.payu.india.PayUDataFetcher.PayUParser.PayUDataParser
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
 * The caller passes the body already read as responseValue, and response is read only for its
 * status. Command names must match exactly, including case: "getBinInfo" picks GetBinInfoParser,
 * while "get_bin_info" goes to the generic decode branch.
 */
internal fun processUpdateDeviceIdResponse(
    response: HttpResponse,
    command: String,
    responseValue: String
) {
    // Only 200 and 202 count as success here. Any other status, including other 2xx codes such as
    // 201 or 204, goes to the else branch, which reads only the status description and parses
    // nothing.
    when (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
        true -> {
            PayUDataParser()
            // The parsed result is not used; only the parser for the command is run.
            when (PayuUtils().isJsonString(responseValue)) {
                // The JSON check runs before the command is matched, so a body that is not JSON,
                // such as plain text or an HTML error page, never reaches any parser, even when
                // the status is 200.
                true -> when (command) {
                    "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseValue)
                    "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(responseValue)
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
                    "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" ->
                        GlobalVaultSendOtpParser().getParsedData(responseValue)

                    else -> json.decodeFromString<Any?>(responseValue)
                }

                // A success status with a body that is not JSON ends here without any error being
                // raised or any parser running.
                false -> Unit
            }
        }

        else -> response.status.description
    }
}
