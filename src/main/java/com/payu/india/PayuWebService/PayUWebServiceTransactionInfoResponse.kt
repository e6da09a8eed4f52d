/*
 * Turns the HTTP response for one named command into a list of TransactionInfo and hands it to the
 * caller's callback, together with a status pair from the shared response validator. On a 200 or
 * 202 status, a JSON body goes to a parser chosen by the command string. Commands not in the table
 * are decoded directly with kotlinx serialization. A body that is not JSON leaves the list null.
 * Any other status skips parsing and reports the status description as the error text. Each path
 * that completes ends in one callback call.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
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

suspend internal fun PayUWebService.handleTransactionInfoResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    request: PayUValidateGenerateRequestModel,
    callback: (ArrayList<TransactionInfo>?, String?, String?) -> Unit
) {
    // Both 200 and 202 count as success; any other code, for example 404, falls to the else
    // branch, where no parsing is attempted.
    if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted){
        val payUDataParser = PayUDataParser()
        // This stays null when the body is not JSON, but the callback still runs, so callers must
        // accept a null list beside the status pair.
        var transactionInfo: ArrayList<TransactionInfo>? = null

        // Only a body that PayuUtils accepts as JSON reaches a parser, so a plain-text body is
        // never handed to kotlinx decoding.
        if (PayuUtils().isJsonString(responseValue)) {
            // The command is matched exactly and case-sensitively, so a new or misspelled command
            // lands in the generic decode at the end. The trailing cast checks only that the
            // result is an ArrayList or null; because of type erasure, the element type is not
            // verified at runtime.
            transactionInfo = when(command){
                "payment_related_details_for_mobile_sdk" ->{
                    GetPaymentRelatedDetails().getParsedData(responseValue)
                }
                "send_sign_in_otp" -> {
                    // send_sign_in_otp, resend_sign_in_otp and verify_sign_in_otp all share this
                    // parser, so changing its output changes all three.
                    GlobalVaultSendOtpParser().getParsedData(responseValue)
                }
                "validate_fetch_assets" -> {
                    FetchAdsInformationParser().getParsedData(responseValue)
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
                "resend_sign_in_otp" -> {
                    GlobalVaultSendOtpParser().getParsedData(responseValue)
                }
                "get_checkout_details" -> {
                    GetCheckoutDetailsParser().getParsedData(responseValue)
                }
                "get_checkout_details_dynamic" -> {
                    GetPaymentInstrumentParser().getParsedData(responseValue)
                }
                "verify_sign_in_otp" -> {
                    GlobalVaultSendOtpParser().getParsedData(responseValue)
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
                "checkoutx_IFSC" -> {
                    FetchIFSCDetailsParser().getParsedData(responseValue)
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
                    // get_payment_instrument maps to the tokenised-card parser, while
                    // get_checkout_details_dynamic uses the payment-instrument parser; keep these
                    // pairings when adding commands.
                    GetTokenisedCardParser().getParsedData(responseValue)
                }
                "verify_payment" -> {
                    VerifyPaymentParser().getParsedData(responseValue)
                }
                else -> {
                    // Unknown commands are decoded straight into the expected list type
                    json.decodeFromString<ArrayList<TransactionInfo>?>(responseValue)
                }
            } as ArrayList<TransactionInfo>?
        }

        // The validator receives the raw body and a null error text whether or not parsing
        // produced a list, with the same status, 0 and msg arguments used by the error handlers.
        val respoErrorObs = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, request.postDataString, null)
        callback.invoke(transactionInfo, respoErrorObs.first, respoErrorObs.second)
    } else {
        // For a failed status, Ktor's description becomes the error text (HttpStatusCode.NotFound
        // gives Not Found), and the list passed on is always null.
        val respoErrorObs = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, request.postDataString, response.status.description)
        callback.invoke(null, respoErrorObs.first, respoErrorObs.second)
    }
}
