/*
 * Handles an HTTP response by checking its status, picking a parser from the command string, and
 * passing the parsed result plus the validator's output to the callback. A status other than 200
 * or 202 skips parsing and reports the status description as the error. A body that isn't JSON
 * gives null data but still reaches the validator. Each path that doesn't throw ends in a single
 * callback call.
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
 * responseMessage is the body text already read; it is both parsed below and passed to the
 * validator, while command only picks the parser.
 */
internal suspend fun PayUWebService.handleSendOtpResponse(
    response: HttpResponse,
    command: String,
    responseMessage: String,
    payuModel: PayUValidateGenerateRequestModel,
    callback: (PostDataPg?, String?, String?) -> Unit
) {
    // Only OK (200) and Accepted (202) count as success; a 404, for example, goes to the validator
    // with its description "Not Found".
    if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {
        val (erroMsg, respoString) = responseValidator.validateResponse(
            "status",
            0,
            "responseMessage",
            responseMessage,
            payuModel.postDataString,
            response.status.description
        )
        // callback returns Unit, so returning its result ends the function here, before any
        // parsing.
        return callback(null, erroMsg, respoString)
    }

    // isJsonString gates the dispatch: non-JSON text skips every parser and leaves parsedData
    // null. Each matching branch builds a new parser instance for this one body.
    val parsedData: Any? = if (PayuUtils().isJsonString(responseMessage).not()) null
    else when (command) {
        "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(responseMessage)
        "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(responseMessage)
        "get_transaction_info" -> GetTransactionInfoParser().getParsedData(responseMessage)
        "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(
            responseMessage
        )

        "check_isDomestic" -> CheckIsDomesticParser().getParsedData(responseMessage)
        "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(responseMessage)
        "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(responseMessage)
        "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(
            responseMessage
        )

        "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(responseMessage)
        "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(responseMessage)
        "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(responseMessage)
        "getBinInfo" -> GetBinInfoParser().getParsedData(responseMessage)
        "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseMessage)
        "fetch_quick_pay_option" -> QuickPayParser().getParsedData(responseMessage)
        "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(responseMessage)
        "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(responseMessage)
        "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(responseMessage)
        "get_payment_details" -> GetPaymentDetailsParser().getParsedData(responseMessage)
        "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(
            responseMessage
        )

        "verify_payment" -> VerifyPaymentParser().getParsedData(responseMessage)

        // Commands without a dedicated parser are decoded straight into the model
        else -> json.decodeFromString<PostDataPg?>(responseMessage)
    }

    // On this path the last argument is null, since no exception or status text applies; a
    // non-JSON body is still validated.
    val (erroMsg, respoString) = responseValidator.validateResponse(
        "status",
        0,
        "responseMessage",
        responseMessage,
        payuModel.postDataString,
        null
    )
    // The result is cast to PostDataPg?, so a parser must return a PostDataPg or null for this
    // call to run without a ClassCastException; a body that doesn't fit PostDataPg in the else
    // branch makes decodeFromString throw a SerializationException before this point.
    callback(parsedData as PostDataPg?, erroMsg, respoString)
}
