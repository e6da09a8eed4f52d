/*
 * Turns a finished HTTP response into one callback call. On status 200 or 202 it picks a parser
 * from the command string, parses the body if it looks like JSON, and runs the shared response
 * validator on the body. It then passes the parsed list and the validator's two strings to the
 * callback. Any other status skips parsing, hands the status description to the validator, and
 * calls the callback with null data.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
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
import com.payu.india.PayUDataFetcher.PayUParser.PayUDataParser
import com.payu.india.PayUDataFetcher.PayUParser.json
import com.payu.india.PayUDataFetcher.PayUParser.QuickPayParser
import com.payu.india.PayUDataFetcher.PayUParser.VASForMobileSdkParser
import com.payu.india.PayUDataFetcher.PayUParser.ValidateOfferDetailsParser
import com.payu.india.PayUDataFetcher.PayUParser.VerifyPaymentParser
import com.payu.india.PayUDataFetcher.PayUParser.json as payuJson
import com.payu.india.Payu.PayuUtils

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

import kotlinx.serialization.decodeFromString

/**
 * The body arrives already read as text in responseValue; command selects the parser, and
 * config.data is forwarded to the validator.
 */
class BinInfoSuccessResponseHandler(
    private val response: HttpResponse,
    private val command: String,
    private val responseValue: String,
    private val config: PayuConfig,
    private val callback: (ArrayList<*>?, String?, String?) -> Unit
) {

    /**
     * Calls the callback once, either with parsed data or with null data, unless a parser or the
     * cast below throws first.
     */
    fun handle() {
        // Only OK and Accepted take the parsing branch; any other code, including 201 or 204, goes
        // to the else branch.
        if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
            val payuDataParser = PayUDataParser()
            // When the body fails the JSON check, dataParser stays null, so a 200 with a non-JSON
            // body still reaches the callback with null data and the validator's result.
            val dataParser: Any? = if (PayuUtils().isJsonString(responseValue)) {
                // The three sign-in OTP commands share one parser. Any command not listed is
                // decoded directly as a nullable list of CardInformation, and decodeFromString
                // throws on a body that does not fit that shape.
                when (command) {
                    "get_transaction_info" -> GetTransactionInfoParser().getParsedData(responseValue)
                    "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(responseValue)
                    "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(responseValue)
                    "check_isDomestic" -> CheckIsDomesticParser().getParsedData(responseValue)
                    "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(responseValue)
                    "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(responseValue)
                    "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(responseValue)
                    "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(responseValue)
                    "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(responseValue)
                    "get_payment_details" -> GetPaymentDetailsParser().getParsedData(responseValue)
                    "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(responseValue)
                    "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(responseValue)
                    "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(responseValue)
                    "fetch_quick_pay_option" -> QuickPayParser().getParsedData(responseValue)
                    "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(responseValue)
                    "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseValue)
                    "getBinInfo" -> GetBinInfoParser().getParsedData(responseValue)
                    "verify_payment" -> VerifyPaymentParser().getParsedData(responseValue)
                    "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(responseValue)
                    "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(responseValue)

                    else -> json.decodeFromString<ArrayList<CardInformation>?>(responseValue)
                }
            } else null

            // The success path passes null as the last argument, and the destructured pair
            // supplies the error string and response string for the callback.
            val (errorResponse, respoString) =
                PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, config.data, null)
            // The cast requires every parser result to be an ArrayList or null; any other type
            // throws here before the callback runs.
            callback(
                dataParser as ArrayList<*>?,
                errorResponse,
                respoString
            )
        } else {
            // The status description, for example "Not Found" for a 404, goes to the validator in
            // place of the null used on the success path.
            val (errorResponse, respoString) =
                PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, config.data, response.status.description)
            // No parsing happens on this path, so the data argument is always null.
            callback(
                null,
                errorResponse,
                respoString
            )
        }
    }
}
