/*
 * Turns a completed HTTP response for a payment-details command into the shared three-value
 * callback. Only 200 and 202 responses are parsed. For those, the command string picks a parser
 * whose result is cast to TokenisedCardDetail, and any other command is decoded straight from
 * JSON. For every status, the raw body also goes through the shared response validator with the
 * arguments "status", 0 and "msg". The validator's two outputs become the callback's error and
 * response strings. The callback fires once per call, unless parsing or decoding throws first.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.TokenisedCardDetail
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
 * The command picks the parser, and responseValue is the body text that the caller has already
 * read, since the response body is not read here. config.data is passed to the validator on both
 * branches.
 */
internal fun paymentDetailsResponseHandler(
    response: HttpResponse,
    command: String,
    responseValue: String,
    config: PayuConfig,
    callback: (TokenisedCardDetail?, String?, String?) -> Unit
) {
    // Only OK (200) and Accepted (202) count as success, so a 201 or 204 goes to the else branch
    // and yields no model.
    if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
        val tokenisedCardDetail: TokenisedCardDetail? =
            when {
                // The branches are checked from top to bottom, so a body that is not JSON yields
                // null before the command is looked at. For example, "verify_payment" with an HTML
                // body gives a null model but still reaches the validator.
                PayuUtils().isJsonString(responseValue).not() -> null

                command == "checkoutx_IFSC" -> {
                    // Each parser's result is cast to TokenisedCardDetail?. If a parser returns
                    // any other non-null type, the cast throws ClassCastException, which escapes
                    // this function without calling the callback.
                    FetchIFSCDetailsParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                // The three sign-in OTP commands share one parser.
                command == "send_sign_in_otp" ||
                        command == "resend_sign_in_otp" ||
                        command == "verify_sign_in_otp" -> {
                    GlobalVaultSendOtpParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "validate_fetch_assets" -> {
                    FetchAdsInformationParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "payment_related_details_for_mobile_sdk" -> {
                    GetPaymentRelatedDetails().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "check_isDomestic" -> {
                    CheckIsDomesticParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "get_sdk_configuration" -> {
                    GetSdkConfigParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "validate_offer_details" -> {
                    ValidateOfferDetailsParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "eligibleBinsForEMI" -> {
                    GetEligibleBinsForEMIParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "get_checkout_details" -> {
                    GetCheckoutDetailsParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "get_checkout_details_dynamic" -> {
                    GetPaymentInstrumentParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "get_all_offer_details" -> {
                    GetAllOfferDetailsParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "get_merchant_ibibo_codes" -> {
                    GetIbiboCodesParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "getBinInfo" -> {
                    GetBinInfoParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "get_payment_details" -> {
                    GetPaymentDetailsParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "fetch_quick_pay_option" -> {
                    QuickPayParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "vas_for_mobile_sdk" -> {
                    VASForMobileSdkParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "get_transaction_info" -> {
                    GetTransactionInfoParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "getEmiAmountAccordingToInterest" -> {
                    GetEmiAmountAccordingToInterestParser().getParsedData(
                        responseValue
                    ) as TokenisedCardDetail?
                }

                command == "get_payment_instrument" -> {
                    GetTokenisedCardParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                command == "verify_payment" -> {
                    VerifyPaymentParser().getParsedData(responseValue) as TokenisedCardDetail?
                }

                // Commands without a dedicated parser are decoded directly into the model
                else -> {
                    // Decoding errors from json are not caught here. If the command is unlisted
                    // and its JSON does not match the model, the call throws before the callback
                    // runs.
                    json.decodeFromString<TokenisedCardDetail?>(responseValue)
                }
            }
        // The validator still runs on a successfully parsed body, with a null message. As a
        // result, the callback can receive both a model and an error string.
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            config.data,
            null
        )
        callback(
            tokenisedCardDetail,
            errorResponse,
            respoString
        )
    } else {
        // For any other status the body is still validated, and the HTTP status description takes
        // the place of an exception message.
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            config.data,
            response.status.description
        )
        callback(
            null,
            errorResponse,
            respoString
        )
    }
}
