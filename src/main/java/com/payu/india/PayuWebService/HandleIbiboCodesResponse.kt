/*
 * Routes a finished HTTP response to a result callback. On status 200 or 202, a JSON body is
 * parsed by the parser chosen from the command name, and any other command is decoded straight
 * into PayuResponsePg. A body that is not JSON yields null data. Whenever the call returns, the
 * body, the post data and either null or the status description go to the shared response
 * validator, and its pair is forwarded as error and response strings beside the parsed data. The
 * suspend overload reads post data from a request model and the inline one from a PayuConfig; both
 * map the same 22 command names to the same parsers.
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
import com.payu.india.Model.PayuConfig

internal suspend fun handleIbiboCodesResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    request: PayUValidateGenerateRequestModel,
    callback: (PayuResponsePg?, errorResponse: String?, respoString: String?) -> Unit
) {
    // Only 200 and 202 count as success; a 201 or 204 takes the error branch with its status
    // description as the message.
    if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
        // The run block's value is cast to PayuResponsePg?, so a parser result of another type
        // throws ClassCastException here and the callback is never reached.
        val payuResponse = PayUDataParser().run {
            // A body that is not JSON skips parsing and leaves payuResponse null, but the body is
            // still handed to the validator below.
            if (PayuUtils().isJsonString(responseValue)) {
                // Labels match exact command strings; the three sign-in OTP commands share one
                // parser, and an unlisted command such as get_foo falls to direct decoding, whose
                // failure propagates uncaught.
                when (command) {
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
                    "send_sign_in_otp",
                    "resend_sign_in_otp",
                    "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(responseValue)
                    else -> json.decodeFromString<PayuResponsePg?>(responseValue)
                }
            } else null
        } as PayuResponsePg?

        val respoString = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            request.postDataString,
            null
        )
        // The success path passes null as the error message, so whatever error text arrives comes
        // only from the validator's reading of the body.
        callback(payuResponse, respoString.first, respoString.second)
    } else {

        // On failure the body is not parsed, but it is still validated together with the status
        // description, e.g. a 404 passes its description as the message.
        val respoString = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            request.postDataString,
            response.status.description
        )
        // The data slot is always null on this branch; the caller receives only the validator's
        // pair.
        callback(null, respoString.first, respoString.second)
    }
}

/**
 * Same flow as the suspend overload with post data taken from config.data; because the function is
 * inline, the early return below leaves this function itself and not the caller's lambda.
 */
internal inline fun handleIbiboCodesResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    config: PayuConfig,
    function: (data: PayuResponsePg?, error: String?, response: String?) -> Unit
) {
    // Only 200 and 202 get past this guard.
    if (!(response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted)) {
        val (e, responseVal) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            config.data,
            response.status.description
        )
        // A failing status never reaches the parsing below, so parsed data here is always null.
        function(null, e, responseVal)
        return
    }
    val parser = PayUDataParser()
    // Label order does not change the result because each command string appears once; a non-JSON
    // body gives null regardless of the command.
    val parsedData = if (PayuUtils().isJsonString(responseValue)) when (command) {
        "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseValue)
        "check_isDomestic" -> CheckIsDomesticParser().getParsedData(responseValue)
        "resend_sign_in_otp", "send_sign_in_otp", "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(
            responseValue
        )

        "get_transaction_info" -> GetTransactionInfoParser().getParsedData(responseValue)

        "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(responseValue)
        "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(responseValue)
        "getBinInfo" -> GetBinInfoParser().getParsedData(responseValue)
        "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(responseValue)
        "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(responseValue)
        "fetch_quick_pay_option" -> QuickPayParser().getParsedData(responseValue)
        "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(responseValue)
        "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(responseValue)
        "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(responseValue)
        "get_payment_details" -> GetPaymentDetailsParser().getParsedData(responseValue)
        "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(responseValue)
        "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(responseValue)
        "verify_payment" -> VerifyPaymentParser().getParsedData(responseValue)
        "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(responseValue)

        "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(responseValue)
        "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(responseValue)
        else -> json.decodeFromString<PayuResponsePg?>(responseValue)
    } else null

    // Runs even when parsedData is null, so a non-JSON 200 or 202 body still yields the
    // validator's message and string.
    val (message, respStr) = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        responseValue,
        config.data,
        null
    )
    // The cast happens only at the call, so a parser returning another type throws here before the
    // callback runs.
    function(parsedData as PayuResponsePg?, message, respStr)
}
