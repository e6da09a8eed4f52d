/*
 * Routes a finished payment-related HTTP response to its callback. A status other than 200 OK or
 * 202 Accepted reports the status description as the error and no parsed object. Otherwise a body
 * that passes the JSON check is parsed by a parser picked from the command string, or decoded
 * straight into PayuResponsePg. Both paths then send the body, post data and error text through
 * PayUWebService.responseValidator and hand its two result parts to the callback with the parsed
 * object.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuResponsePg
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

internal suspend fun handlePaymentRelatedDetailsResponse(
    response: HttpResponse,
    command: String?,
    responseValue: String,
    request: PayUValidateGenerateRequestModel,
    callback: (PayuResponsePg?, String?, String?) -> Unit
) {
    val payuResponse: PayuResponsePg?
    if ((response.status != HttpStatusCode.OK) && (response.status != HttpStatusCode.Accepted)) {
        // The reason phrase of the status, such as Not Found for 404, becomes the error text.
        val errorMsg: String? = response.status.description
        payuResponse = null
        print("jdoe 809")
        print(payuResponse)
        print("jdoe 811")
        print(errorMsg)
        // The raw body is still passed here, so the validator can draw on whatever the server sent
        // alongside the failing status.
        val validateResponse = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            request.postDataString,
            errorMsg
        )
        callback.invoke(payuResponse, validateResponse.first, validateResponse.second)

    } else {
        // A body that fails the JSON check is not parsed at all; payuResponse stays null, but the
        // validator and callback below still run.
        payuResponse = if (PayuUtils().isJsonString(responseValue)) {
            // Matching is on exact, case-sensitive strings; a null or unlisted command reaches the
            // else branch. An exception thrown by a parser is not caught here and leaves the
            // callback uncalled.
            when (command) {
                "get_checkout_details" -> {
                    GetCheckoutDetailsParser().getParsedData(responseValue)
                }
                "validate_fetch_assets" -> {
                    FetchAdsInformationParser().getParsedData(responseValue)
                }
                "vas_for_mobile_sdk" -> {
                    VASForMobileSdkParser().getParsedData(responseValue)
                }
                "checkoutx_IFSC" -> {
                    FetchIFSCDetailsParser().getParsedData(responseValue)
                }
                "payment_related_details_for_mobile_sdk" -> {
                    GetPaymentRelatedDetails().getParsedData(responseValue)
                }
                "get_merchant_ibibo_codes" -> {
                    GetIbiboCodesParser().getParsedData(responseValue)
                }
                "getBinInfo" -> {
                    GetBinInfoParser().getParsedData(responseValue)
                }
                "get_payment_instrument" -> {
                    // This command uses GetTokenisedCardParser, while get_checkout_details_dynamic
                    // below uses GetPaymentInstrumentParser, so the mapping follows these branches
                    // rather than the names.
                    GetTokenisedCardParser().getParsedData(responseValue)
                }
                "get_all_offer_details" -> {
                    GetAllOfferDetailsParser().getParsedData(responseValue)
                }
                "get_transaction_info" -> {
                    GetTransactionInfoParser().getParsedData(responseValue)
                }
                "get_payment_details" -> {
                    GetPaymentDetailsParser().getParsedData(responseValue)
                }
                "get_sdk_configuration" -> {
                    GetSdkConfigParser().getParsedData(responseValue)
                }
                "verify_payment" -> {
                    VerifyPaymentParser().getParsedData(responseValue)
                }
                "validate_offer_details" -> {
                    ValidateOfferDetailsParser().getParsedData(responseValue)
                }
                "eligibleBinsForEMI" -> {
                    GetEligibleBinsForEMIParser().getParsedData(responseValue)
                }
                "get_checkout_details_dynamic" -> {
                    GetPaymentInstrumentParser().getParsedData(responseValue)
                }
                "fetch_quick_pay_option" -> {
                    QuickPayParser().getParsedData(responseValue)
                }
                "getEmiAmountAccordingToInterest" -> {
                    GetEmiAmountAccordingToInterestParser().getParsedData(responseValue)
                }
                "check_isDomestic" -> {
                    CheckIsDomesticParser().getParsedData(responseValue)
                } "send_sign_in_otp" -> {
                    GlobalVaultSendOtpParser().getParsedData(responseValue)
                }
                "verify_sign_in_otp" -> {
                    GlobalVaultSendOtpParser().getParsedData(responseValue)
                }
                "resend_sign_in_otp" -> {
                    GlobalVaultSendOtpParser().getParsedData(responseValue)
                }
                else -> {
                    // The fallback decodes the body straight into a nullable PayuResponsePg
                    // through the shared json instance from the parser package.
                    json.decodeFromString<PayuResponsePg?>(responseValue)
                }
            }
        } else {
            // Response is invalid json
            null
        }
        // These calls write markers and the parsed object to standard output, with a null error on
        // this path.
        print("jdoe 809")
        print(payuResponse)
        print("jdoe 811")
        print(null as String?)
        // On success the error argument is null, so only the body and post data inform the
        // validator's result.
        val validateResponse = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            request.postDataString,
            null
        )
        // Each branch invokes the callback once, so callers receive exactly one result per
        // response unless parsing throws.
        callback.invoke(payuResponse, validateResponse.first, validateResponse.second)
    }
}
