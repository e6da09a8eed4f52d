/*
 * Turns an HTTP response for a named command into a parsed PayuResponsePg and passes it to a
 * callback, along with the two values the shared response validator returns. The status code
 * decides the path first. A failing status skips parsing and reports the status description. An
 * accepted status sends the body text to a parser picked by an exact string match on the command.
 * Both paths end in exactly one callback call, and the validator runs on both.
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

/**
 * The caller has already read the body into responseValue, so only the response status is read
 * here. The command picks the parser, and the request's postDataString goes to the validator on
 * every path. The callback receives the parsed object first, then the validator's two values.
 */
internal fun handleCheckoutDetailsResponse(response: HttpResponse,command: String,responseValue: String,request: PayUValidateGenerateRequestModel,function: (PayuResponsePg?, String?, String?) -> Unit){
    // Only 200 and 202 count as success. Any other code, including other 2xx values such as 201 or
    // 204, takes the error branch.
    if (!((response.status==HttpStatusCode.OK)|| (response.status== HttpStatusCode.Accepted))) {
        // The status description is passed as the message here, and the body text still goes to
        // the validator.
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, request.postDataString,response.status.description)!!
        function.invoke(null,errorResponse,respoString)
    } else {
        val parseError = PayUDataParser()
        // Each branch first checks isJsonString and yields null for non-JSON text instead of
        // calling its parser, so a plain-text body never reaches a parser. Matching is
        // case-sensitive and the names mix styles, such as getBinInfo and get_checkout_details, so
        // a new command must match the caller's spelling exactly. The three sign-in OTP commands
        // share one parser. Any unmatched command is decoded straight into PayuResponsePg with the
        // shared json instance. A new PayuUtils and a new parser are created on each call.
        val payuResponsePg: PayuResponsePg? = when (command) {
            "get_checkout_details" -> if (PayuUtils().isJsonString(responseValue)) GetCheckoutDetailsParser().getParsedData(
                responseValue
            ) else null

            "get_checkout_details_dynamic" -> if (PayuUtils().isJsonString(
                    responseValue
                )
            ) GetPaymentInstrumentParser().getParsedData(responseValue) else null

            "get_all_offer_details" -> if (PayuUtils().isJsonString(responseValue)) GetAllOfferDetailsParser().getParsedData(
                responseValue
            ) else null

            "get_merchant_ibibo_codes" -> if (PayuUtils().isJsonString(responseValue)) GetIbiboCodesParser().getParsedData(
                responseValue
            ) else null

            "getBinInfo" -> if (PayuUtils().isJsonString(responseValue)) GetBinInfoParser().getParsedData(
                responseValue
            ) else null

            "get_payment_details" -> if (PayuUtils().isJsonString(responseValue)) GetPaymentDetailsParser().getParsedData(
                responseValue
            ) else null

            "fetch_quick_pay_option" -> if (PayuUtils().isJsonString(responseValue)) QuickPayParser().getParsedData(
                responseValue
            ) else null

            "vas_for_mobile_sdk" -> if (PayuUtils().isJsonString(responseValue)) VASForMobileSdkParser().getParsedData(
                responseValue
            ) else null

            "get_transaction_info" -> if (PayuUtils().isJsonString(responseValue)) GetTransactionInfoParser().getParsedData(
                responseValue
            ) else null

            "getEmiAmountAccordingToInterest" -> if (PayuUtils().isJsonString(
                    responseValue
                )
            ) GetEmiAmountAccordingToInterestParser()
                .getParsedData(responseValue) else null

            "get_payment_instrument" -> if (PayuUtils().isJsonString(responseValue)) GetTokenisedCardParser()
                .getParsedData(responseValue) else null

            "verify_payment" -> if (PayuUtils().isJsonString(responseValue)) VerifyPaymentParser()
                .getParsedData(responseValue) else null

            "checkoutx_IFSC" -> if (PayuUtils().isJsonString(responseValue)) FetchIFSCDetailsParser()
                .getParsedData(responseValue) else null

            "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> if (PayuUtils().isJsonString(
                    responseValue
                )
            ) GlobalVaultSendOtpParser().getParsedData(responseValue) else null

            "validate_fetch_assets" -> if (PayuUtils().isJsonString(responseValue)) FetchAdsInformationParser()
                .getParsedData(responseValue) else null

            "payment_related_details_for_mobile_sdk" -> if (PayuUtils().isJsonString(responseValue)) GetPaymentRelatedDetails()
                .getParsedData(responseValue) else null

            "check_isDomestic" -> if (PayuUtils().isJsonString(responseValue)) CheckIsDomesticParser()
                .getParsedData(responseValue) else null

            "get_sdk_configuration" -> if (PayuUtils().isJsonString(responseValue)) GetSdkConfigParser()
                .getParsedData(responseValue) else null

            "validate_offer_details" -> if (PayuUtils().isJsonString(responseValue)) ValidateOfferDetailsParser()
                .getParsedData(responseValue) else null

            "eligibleBinsForEMI" -> if (PayuUtils().isJsonString(responseValue)) GetEligibleBinsForEMIParser()
                .getParsedData(responseValue) else null

            else -> if (PayuUtils().isJsonString(responseValue)) json.decodeFromString<PayuResponsePg?>(responseValue) else null
        }
        // The validator runs even when parsing produced null. For example, a plain-text body on
        // verify_payment gives a null payuResponsePg, but that text still reaches the validator,
        // with a null message. A null return from the validator throws at the non-null assertion.
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            request.postDataString,
            null
        )!!
        // On this path the first argument can still be null, for example when the body was not
        // JSON. On the error branch it is always null.
        function.invoke(
            payuResponsePg,
            errorResponse,
            respoString
        )
    }
}
