/*
 * Routes a finished HTTP response to the callback. Any status other than 200 or 202 skips parsing:
 * the status description and the raw body go to the response validator, and the callback gets a
 * null list. Otherwise the command string picks a parser for the body, and the result is cast to a
 * list of TransactionInfo. The body is then validated with no error text, and the callback
 * receives the list and both validator outputs. The callback runs once on either path, but an
 * exception from a parser or the decoder propagates to the caller instead.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.TransactionInfo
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
 * The cast below is checked only against ArrayList at runtime because the element type is erased,
 * so a parser returning a list of another model is not caught there; that is why the unchecked
 * warning is suppressed.
 */
@Suppress("UNCHECKED_CAST")
internal fun PayUWebService.handleTransactionInfoResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    config: PayuConfig,
    callback: (ArrayList<TransactionInfo>?, String?, String?) -> Unit
) {
    // Only 200 OK and 202 Accepted count as success; a 204 or any 4xx or 5xx status takes this
    // branch even when the body holds valid JSON.
    if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {
        var errorResponse: String? = null
        var respoString: String? = null
        // The error text comes from the status description, not the body, so a 500 passes
        // "Internal Server Error" while the body still goes in as responseValue.
        val error = response.status.description
        PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            config.data,
            error
        ).also { (first, second) ->
            errorResponse = first
            respoString = second
        }
        // No list is built on this path, so the callback's first argument is always null here.
        callback(null, errorResponse, respoString)
    } else {
        var errorResponse: String? = null
        var respoString: String? = null
        PayUDataParser().also {
            // modelList stays null when the body is not JSON, yet validation and the callback
            // still run, so a 200 with a non-JSON body reaches the callback with a null list.
            val modelList: ArrayList<TransactionInfo>?
            modelList = (if (!PayuUtils().isJsonString(responseValue)) {
                null
            } else when (command) {
                "checkoutx_IFSC" -> {
                    FetchIFSCDetailsParser().getParsedData(responseValue)
                }
                "send_sign_in_otp",
                "resend_sign_in_otp",
                "verify_sign_in_otp" -> {
                    // These three sign-in OTP commands share one parser, so a change to it affects
                    // all three.
                    GlobalVaultSendOtpParser().getParsedData(responseValue)
                }
                "validate_fetch_assets" -> {
                    FetchAdsInformationParser().getParsedData(responseValue)
                }
                "payment_related_details_for_mobile_sdk" -> {
                    GetPaymentRelatedDetails().getParsedData(responseValue)
                }
                "check_isDomestic" -> {
                    CheckIsDomesticParser().getParsedData(responseValue)
                }
                "get_sdk_configuration" -> {
                    GetSdkConfigParser().getParsedData(responseValue)
                }
                "validate_offer_details" -> {
                    ValidateOfferDetailsParser().getParsedData(responseValue)
                }
                "eligibleBinsForEMI" -> {
                    GetEligibleBinsForEMIParser().getParsedData(responseValue)
                }
                "get_checkout_details" -> {
                    GetCheckoutDetailsParser().getParsedData(responseValue)
                }
                "get_checkout_details_dynamic" -> {
                    // The command names do not match the parser names here:
                    // get_checkout_details_dynamic uses the payment instrument parser, and
                    // get_payment_instrument below uses the tokenised card parser.
                    GetPaymentInstrumentParser().getParsedData(responseValue)
                }
                "get_all_offer_details" -> {
                    GetAllOfferDetailsParser().getParsedData(responseValue)
                }
                "get_merchant_ibibo_codes" -> {
                    GetIbiboCodesParser().getParsedData(responseValue)
                }
                "getBinInfo" -> {
                    GetBinInfoParser().getParsedData(responseValue)
                }
                "get_payment_details" -> {
                    GetPaymentDetailsParser().getParsedData(responseValue)
                }
                "fetch_quick_pay_option" -> {
                    QuickPayParser().getParsedData(responseValue)
                }
                "vas_for_mobile_sdk" -> {
                    VASForMobileSdkParser().getParsedData(responseValue)
                }
                "get_transaction_info" -> {
                    GetTransactionInfoParser().getParsedData(responseValue)
                }
                "getEmiAmountAccordingToInterest" -> {
                    GetEmiAmountAccordingToInterestParser().getParsedData(responseValue)
                }
                "get_payment_instrument" -> {
                    GetTokenisedCardParser().getParsedData(responseValue)
                }
                "verify_payment" -> {
                    VerifyPaymentParser().getParsedData(responseValue)
                }
                else -> {
                    // Unknown command: decode the raw response as a list of TransactionInfo
                    json.decodeFromString<ArrayList<TransactionInfo>?>(responseValue)
                }
            }) as ArrayList<TransactionInfo>?
            PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                responseValue,
                config.data,
                null
            ).also { (first, second) ->
                errorResponse = first
                respoString = second
            }
            // Unlike the error paths, validation here gets null instead of an error message, and
            // its results go out together with the parsed list.
            callback(modelList, errorResponse, respoString)
        }
    }
}
