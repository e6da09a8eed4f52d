/*
 * Turns a finished HTTP call into one callback with an optional list of eligible EMI bins and a
 * status and message pair from the shared response validator. Only the status code and the
 * already-read body text are used. A 200 or 202 with a JSON body goes to a parser chosen by the
 * command string, and any other status skips parsing. Every path ends with exactly one call of the
 * callback, the same contract the client-error and exception handlers keep.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.PayuConfig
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

import java.util.ArrayList

import kotlinx.serialization.decodeFromString

/**
 * The caller reads the body and passes it as responseValue, so this function uses nothing from the
 * response but its status; command decides which parser reads that text.
 */
internal suspend fun PayUWebService.handleEligibleBinsEmiConfigResponse(response: HttpResponse, command: String, responseValue: String, config: PayuConfig, function:(models:ArrayList<EligibleEmiBins>?, result:String?, resultData: String?) -> Unit) {
    // The status is compared for equality with the two constants, so every other code, including
    // other 2xx codes such as 201, goes to the else branch.
    when(response.status) {
        HttpStatusCode.OK, HttpStatusCode.Accepted -> {
            // A body that fails the JSON check skips parsing, which leaves data null, but the
            // validator below still gets the raw text.
            val data = if (PayuUtils().isJsonString(responseValue)) {
                // Command names must match exactly and are case-sensitive; the three sign-in OTP
                // commands share one parser, and any name not listed falls through to the direct
                // decoding below.
                when (command)  {
                    "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(responseValue)
                    "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(responseValue)
                    "eligibleBinsForEMI" ->GetEligibleBinsForEMIParser().getParsedData(responseValue)
                    "check_isDomestic" -> CheckIsDomesticParser().getParsedData(responseValue)
                    "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(responseValue)
                    "get_transaction_info" -> GetTransactionInfoParser().getParsedData(responseValue)
                    "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(responseValue)
                    "get_payment_details" -> GetPaymentDetailsParser().getParsedData(responseValue)
                    "getBinInfo" -> GetBinInfoParser().getParsedData(responseValue)
                    "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(responseValue)
                    "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(responseValue)
                    "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(responseValue)
                    "verify_payment" -> VerifyPaymentParser().getParsedData(responseValue)
                    "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(responseValue)
                    "fetch_quick_pay_option" -> QuickPayParser().getParsedData(responseValue)
                    "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(responseValue)
                    "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseValue)
                    "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(responseValue)
                    "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(responseValue)
                    "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(responseValue)
                    // Unknown commands are decoded directly as a list of eligible EMI bins
                    else -> json.decodeFromString<ArrayList<EligibleEmiBins>?>(responseValue)
                }
            } else null

            // Whatever the chosen branch returned is handed to the callback as a nullable list of
            // eligible EMI bins; a null from the non-JSON path stays null.
            val models = data as ArrayList<EligibleEmiBins>?
            val (result, resultData) = PayUWebService.responseValidator.validateResponse(
                "status", 0, "msg", responseValue, config.data, null)
            // The validator gets a null error argument here because the HTTP status already
            // counted as success.
            function(models, result, resultData)
        }
        else  -> {
            // On any other status the body text is still validated, and the status description,
            // such as Not Found for 404, is passed as the error text.
            val (result, resultData) = PayUWebService.responseValidator.validateResponse("status", 0,
                "msg", responseValue, config.data, response.status.description)
            // No models are produced on this path, so the callback always gets null as its list.
            function(null, result, resultData)
        }
    }
}
