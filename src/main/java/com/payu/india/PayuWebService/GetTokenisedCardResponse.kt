/*
 * Handles a completed HTTP response for a tokenised-card request. The status decides whether the
 * body is parsed, and the shared response validator builds the error and response strings either
 * way. Parsing first checks that the body is JSON, then picks a parser by the command string,
 * falling back to decoding a list of stored cards. The parsed result is cast to a card list before
 * it reaches the callback, so every path ends in exactly one callback call with the model, error
 * response and response string.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.StoredCard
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
 * command selects the parser and responseValue is the body already read from response; response
 * itself is used here only for its status and that status's description.
 */
internal fun PayUWebService.handleTokenisedCardResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    config: PayuConfig,
    callback: (ArrayList<StoredCard>?, String?, String?) -> Unit
) {
    // Only 200 OK and 202 Accepted count as success; any other code, 201 included, skips parsing
    // and passes the status description to the validator as the error message.
    if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted)
    {
        // A non-JSON body gives null, which passes this cast, so the callback then receives null
        // cards alongside the validator output.
        val parsedModel = PayUDataParser().parseTokenisedCardResponse(command, responseValue) as ArrayList<StoredCard>?

        (PayUWebService.responseValidator.validateResponse("status",0, "msg",responseValue, config.data,null)).let { (errorResponse, respoString) ->
            callback(parsedModel, errorResponse, respoString)
        }
    }
    else
    {
        (PayUWebService.responseValidator.validateResponse("status",0, "msg", responseValue, config.data, response.status.description)).let { (errorResponse, respoString) ->
            callback(null, errorResponse, respoString)
        }
    }
}

/**
 * Returns Any? because each parser has its own result type; the caller narrows it to a card list.
 */
private fun PayUDataParser.parseTokenisedCardResponse(command: String, responseString: String): Any? {

    // Wrapped in a when so a non-JSON body can short-circuit before any parser is constructed.
    return when {
        // A body that fails the JSON check returns null at once, whatever the command.
        PayuUtils().isJsonString(responseString) -> {
            // Commands match as exact, case-sensitive strings, so "getBinInfo" matches but
            // "get_bin_info" falls to the else branch; the three sign-in OTP commands share one
            // parser.
            when (command){
                "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseString)
                "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(responseString)
                "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(responseString)
                "check_isDomestic" -> CheckIsDomesticParser().getParsedData(responseString)
                "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(responseString)
                "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(responseString)
                "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(responseString)
                "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(responseString)
                "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(responseString)
                "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(responseString)
                "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(responseString)
                "getBinInfo" -> GetBinInfoParser().getParsedData(responseString)
                "get_payment_details" -> GetPaymentDetailsParser().getParsedData(responseString)
                "fetch_quick_pay_option" -> QuickPayParser().getParsedData(responseString)
                "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(responseString)
                "get_transaction_info" -> GetTransactionInfoParser().getParsedData(responseString)
                "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(responseString)
                "get_payment_instrument" ->  {
                    GetTokenisedCardParser().getParsedData(responseString)
                }
                "verify_payment" -> VerifyPaymentParser().getParsedData(responseString)
                "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(responseString)
                // Commands without a dedicated parser are decoded directly as a list of stored cards
                else -> json.decodeFromString<ArrayList<StoredCard>?>(responseString)
            }
        }
        else -> null
    }
}
