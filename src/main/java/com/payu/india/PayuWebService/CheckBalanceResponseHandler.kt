/*
 * Turns the HTTP response of a check-balance style request into a callback result. A status other
 * than 200 or 202 goes straight to the shared PayUWebService.responseValidator with the status
 * description as the message. Otherwise a JSON body is parsed by a parser chosen from the command
 * string, and the validator runs on the raw body. Every validator call uses the same status/msg
 * keys and the request's post data. The callback gets the parsed model, or null, plus the two
 * parts of the validator's result, and is called once per response unless parsing or the cast
 * throws first.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.SodexoCardInfo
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
 * responseValue must be the already-read body text of response, because the validator and every
 * parser work on this string and never read the response again.
 */
fun PayUWebService.handleCheckBalanceResponse(response: HttpResponse,
                                                     command:String,
                                                     responseValue:String,
                                                     request: PayUValidateGenerateRequestModel,
                                                     responseHandler : (SodexoCardInfo?, String?, String?)->Unit) {
    // Only 200 and 202 count as success, so a 201 or 204 takes this error path even if its body
    // holds valid data.
    if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {
        val errorResponse = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue,
                    request.postDataString,
                response.status.description)
        responseHandler(null, errorResponse.first, errorResponse.second)
    } else {
        // A non-JSON body skips every parser and leaves parsedData null, but it still goes through
        // the validator below, so the callback still gets the validator's status and message.
        val parsedData: Any? = if (PayuUtils().isJsonString(responseValue)) {
            // Commands match exact, case-sensitive strings, so "getbininfo" would fall through to
            // the else branch instead of GetBinInfoParser. The three sign-in OTP commands share
            // one parser.
            when (command) {
                "checkoutx_IFSC" -> {
                    FetchIFSCDetailsParser().getParsedData(responseValue)
                }
                "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> {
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
                    // Commands without a dedicated parser are decoded straight into the card balance model
                    json.decodeFromString<SodexoCardInfo?>(responseValue)
                }
            }
        } else {
            // A null here still reaches the callback as a null card with the validator's output.
            null
        }
        // The error message argument is null on this path, so the validator's result depends only
        // on responseValue and the post data. It runs whether or not a parser produced a value.
        val cardBalanceResponse = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, request.postDataString,
            null)
        // The cast passes null through. A non-null value succeeds only if it is a SodexoCardInfo,
        // so for a command whose parser returns another type, this line throws before the callback
        // is called.
        responseHandler(parsedData as SodexoCardInfo?, cardBalanceResponse.first, cardBalanceResponse.second)
    }
}
