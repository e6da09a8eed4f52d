/*
 * Turns an HTTP response body into a parsed object plus validated status strings, and hands all
 * three to one callback. Invoking the handler first checks the status. On 200 or 202, a JSON body
 * is routed by command name to a matching parser, and any unlisted command falls back to decoding
 * straight into CardInformation. A non-JSON success body gives a null object. Both the success and
 * the error path run the body through the shared response validator and then call the callback.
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
 * Holds one response and its already-read body text: command picks the parser, and config.data is
 * passed to the validator alongside the body.
 */
internal class CheckIsDomesticResponseHandler(
    private val response: HttpResponse,
    private val command: String,
    private val responseValue: String,
    private val config: PayuConfig,
    private val callback: (cardInformation: CardInformation?, errorResponse: String?, respoString: String?) -> Unit
) {
    operator fun invoke() {
        // Only 200 OK and 202 Accepted count as success; other codes, including 201 or 204, take
        // the error branch below.
        if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
            val responseParse =
                if (PayuUtils().isJsonString(responseValue))
                    // Command strings must match exactly, case included; the three OTP commands
                    // share one parser, and get_checkout_details_dynamic and
                    // get_payment_instrument map to parsers whose names differ from the command.
                    when (command) {
                        "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(responseValue)
                        "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(responseValue)
                        "getBinInfo" -> GetBinInfoParser().getParsedData(responseValue)
                        "check_isDomestic" -> CheckIsDomesticParser().getParsedData(responseValue)
                        "fetch_quick_pay_option" -> QuickPayParser().getParsedData(responseValue)
                        "get_transaction_info" -> GetTransactionInfoParser().getParsedData(responseValue)
                        "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(responseValue)
                        "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(responseValue)
                        "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(responseValue)
                        "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(responseValue)
                        "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(responseValue)
                        "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(responseValue)
                        "get_payment_details" -> GetPaymentDetailsParser().getParsedData(responseValue)
                        "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(responseValue)
                        "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(responseValue)
                        "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(responseValue)
                        "verify_payment" -> VerifyPaymentParser().getParsedData(responseValue)
                        "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(responseValue)
                        "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseValue)
                        "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(responseValue)
                        // Commands without a dedicated parser are decoded straight into the model
                        else -> json.decodeFromString<CardInformation?>(responseValue)
                    }
                else null


            // Null is passed as the error message on this path; the validator is given the status
            // and msg key names, the raw body and no HTTP error text.
            val message =
                PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, config.data, null)
            // The parsed object is cast to CardInformation? before handing off, and the
            // validator's pair supplies the error and response strings in that order.
            callback(responseParse as CardInformation?, message.first, message.second)
        } else {
            // On failure the status description, e.g. Not Found for 404, is passed as the error
            // message and no parsing is attempted.
            val message = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, config.data, response.status.description)
            callback(null, message.first, message.second)
        }

    }
}
