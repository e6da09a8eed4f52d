/*
 * Routes a server reply for a command to a result callback. A status other than 200 OK or 202
 * Accepted skips parsing and validates the raw body, with the status description as the error.
 * Otherwise the body becomes a PostDataPg through the parser chosen from the command string, or
 * through direct JSON decoding. It is then validated with no error text, and the callback gets
 * that data with the validator's two strings.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PostDataPg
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
 * responseValue is the already-read body text, and request.postDataString goes to the validator in
 * both branches; on each path that returns normally, callback is invoked exactly once.
 */
internal suspend fun handleGlobalVaultResendOtpResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    request: PayUValidateGenerateRequestModel,
    callback: (PostDataPg?, String?, String?) -> Unit
) {
    // Only 200 and 202 count as success; a 201 Created or 204 No Content reply, for example, takes
    // the error branch, and the callback receives null data.
    if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted)
        // On the failure path the raw body is still passed, with the HTTP reason phrase as the
        // error message (for example, "Not Found" for 404).
        PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "responseMessage",
            responseValue,
            request.postDataString,
            response.status.description
        ).also { (errorResponse, respoString) -> callback(null, errorResponse, respoString) }
    else
        PayUDataParser().let {
            // pick the parser for the command; other commands decode straight into PostDataPg
            when {
                // A body that isn't JSON gives null data without trying any parser, yet the
                // validator below still runs on the raw text, so the callback still gets its two
                // strings.
                !PayuUtils().isJsonString(responseValue) -> null
                // The three sign-in OTP commands (send, resend, verify) share one parser. Commands
                // match as exact, case-sensitive strings, so "getbininfo" would fall through to
                // the generic decoder.
                command == "send_sign_in_otp" || command == "resend_sign_in_otp" || command == "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(responseValue)
                command == "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(
                    responseValue
                )
                command == "get_transaction_info" -> GetTransactionInfoParser().getParsedData(responseValue)
                command == "check_isDomestic" -> CheckIsDomesticParser().getParsedData(responseValue)
                command == "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(responseValue)
                command == "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(
                    responseValue
                )

                command == "get_payment_details" -> GetPaymentDetailsParser().getParsedData(
                    responseValue
                )

                command == "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(
                    responseValue
                )

                command == "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(
                    responseValue
                )

                command == "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(responseValue)
                command == "getBinInfo" -> GetBinInfoParser().getParsedData(responseValue)
                command == "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(
                    responseValue
                )

                command == "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(
                    responseValue
                )

                command == "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(
                    responseValue
                )

                command == "fetch_quick_pay_option" -> QuickPayParser().getParsedData(
                    responseValue
                )

                command == "verify_payment" -> VerifyPaymentParser().getParsedData(responseValue)
                command == "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseValue)
                command == "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(
                    responseValue
                )

                command == "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(responseValue)
                // After the when, each result is cast to PostDataPg?, so a parser returning a
                // non-null value of another type throws ClassCastException there. The final
                // fallback decodes with the shared json instance and throws on text that doesn't
                // fit PostDataPg; nothing in this function catches either exception.
                command == "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(
                    responseValue
                )

                else -> json.decodeFromString<PostDataPg?>(responseValue)
            } as PostDataPg?
        }.also { parsedDataResponse ->
            PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "responseMessage",
                responseValue,
                request.postDataString,
                null
            ).also { (errorResponse, respoString) -> callback(parsedDataResponse, errorResponse, respoString) }
        }
}
