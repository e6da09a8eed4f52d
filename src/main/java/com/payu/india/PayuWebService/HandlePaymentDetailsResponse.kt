/*
 * Turns an HTTP reply into one onResult call. On a success status, a JSON body is parsed by a
 * parser chosen from the command name, and the result goes to onResult along with the pair that
 * the shared response validator returns; the validator gets no error text in that case. A body
 * that is not JSON gives a null model but still passes through the validator. Any other status
 * gives a null model, and the status description is the validator's error text. Both branches hand
 * the validator the raw body and the request's post data.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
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
 * The body is a single if-expression, and only OK (200) and Accepted (202) count as success. For
 * example, 201 or 404 takes the else branch, which reports response.status.description, such as
 * "Not Found" for 404.
 */
internal fun PayUWebService.handlePaymentDetailsResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    request: PayUValidateGenerateRequestModel,
    onResult: (TokenisedCardDetail?, String?, String?) -> Unit
) = if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
    // The PayuUtils JSON check runs before any parser, so a body it rejects never reaches a parser
    // and yields a null model. The whole if-expression is then cast to TokenisedCardDetail?, so
    // every branch below must return that type or null, or the cast throws before onResult is
    // called.
    val parsedResponse = (if (PayuUtils().isJsonString(responseValue)) {
        // Matching is by exact, case-sensitive string, so "getBinInfo" matches but "get_bin_info"
        // does not. The three sign-in OTP commands share one parser. A fresh parser object is
        // created on each call, so no parser state carries over between responses.
        when (command) {
            "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(responseValue)
            "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(
                responseValue
            )
            "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(responseValue)
            "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(responseValue)
            "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(responseValue)
            "get_payment_details" -> GetPaymentDetailsParser().getParsedData(responseValue)
            "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(responseValue)
            "get_transaction_info" -> GetTransactionInfoParser().getParsedData(responseValue)
            "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(
                responseValue
            )
            "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(responseValue)
            "verify_payment" -> VerifyPaymentParser().getParsedData(responseValue)
            "check_isDomestic" -> CheckIsDomesticParser().getParsedData(responseValue)
            "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(
                responseValue
            )
            "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(responseValue)
            "getBinInfo" -> GetBinInfoParser().getParsedData(responseValue)
            "fetch_quick_pay_option" -> QuickPayParser().getParsedData(responseValue)
            "send_sign_in_otp", "verify_sign_in_otp", "resend_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(
                responseValue
            )
            "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(responseValue)
            "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseValue)
            "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(responseValue)
            // Commands without a dedicated parser are decoded straight into the model
            else -> json.decodeFromString<TokenisedCardDetail?>(responseValue)
        }
    } else null) as TokenisedCardDetail?
    PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        responseValue,
        request.postDataString,
        null
    ).let { onResult(parsedResponse, it.first, it.second) }
} else PayUWebService.responseValidator.validateResponse(
    "status",
    0,
    "msg",
    responseValue,
    request.postDataString,
    response.status.description
).let { onResult(null, it.first, it.second) }
