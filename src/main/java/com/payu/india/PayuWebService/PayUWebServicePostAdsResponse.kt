/*
 * Turns the outcome of a post-ads HTTP call into a single callback invocation. For a 200 or 202
 * status, a JSON body is read by a parser chosen from the command name, or decoded as a plain
 * status response for unknown commands. The shared response validator then supplies the error and
 * response strings passed alongside that result. Any other status skips parsing and reports a null
 * result, with the status description handed to the validator. Each path that returns normally
 * invokes the callback once.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel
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
 * The command string decides which parser reads responseValue, which holds the body text; request
 * contributes its post data string to validation.
 */
internal suspend fun handlePostAdsResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    request: PayUValidateGenerateRequestModel,
    callback: (result: PayUStatusResponse?, errorResponse: String?, respoString: String?) -> Unit
) {
    // Only 200 and 202 count as success; a 201 or 204, for instance, goes to the error branch
    // below.
    if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
        val responseObject = PayUDataParser()
        // At most one of these two holders is set by the dispatch below; both stay null when the
        // body is not JSON.
        var payuResponseObject: Any? = null
        var payuStatusResponse: PayUStatusResponse? = null

        // A non-JSON body skips every parser, yet the validator still runs and the callback still
        // fires, with a null result. Exceptions from a parser or from decodeFromString are not
        // caught here and reach the caller.
        if (PayuUtils().isJsonString(responseValue)) when (command) {
            "checkoutx_IFSC" -> payuResponseObject = FetchIFSCDetailsParser().getParsedData(responseValue)
            "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> payuResponseObject = GlobalVaultSendOtpParser().getParsedData(responseValue)
            "validate_fetch_assets" -> payuResponseObject = FetchAdsInformationParser().getParsedData(responseValue)
            "payment_related_details_for_mobile_sdk" -> payuResponseObject = GetPaymentRelatedDetails().getParsedData(responseValue)
            "check_isDomestic" -> payuResponseObject = CheckIsDomesticParser().getParsedData(responseValue)
            "get_sdk_configuration" -> payuResponseObject = GetSdkConfigParser().getParsedData(responseValue)
            "validate_offer_details" -> payuResponseObject = ValidateOfferDetailsParser().getParsedData(responseValue)
            "eligibleBinsForEMI" -> payuResponseObject = GetEligibleBinsForEMIParser().getParsedData(responseValue)
            "get_checkout_details" -> payuResponseObject = GetCheckoutDetailsParser().getParsedData(responseValue)
            "get_checkout_details_dynamic" -> payuResponseObject = GetPaymentInstrumentParser().getParsedData(responseValue)
            "get_all_offer_details" -> payuResponseObject = GetAllOfferDetailsParser().getParsedData(responseValue)
            "get_merchant_ibibo_codes" -> payuResponseObject = GetIbiboCodesParser().getParsedData(responseValue)
            "getBinInfo" -> payuResponseObject = GetBinInfoParser().getParsedData(responseValue)
            "get_payment_details" -> payuResponseObject = GetPaymentDetailsParser().getParsedData(responseValue)
            "fetch_quick_pay_option" -> payuResponseObject = QuickPayParser().getParsedData(responseValue)
            "vas_for_mobile_sdk" -> payuResponseObject = VASForMobileSdkParser().getParsedData(responseValue)
            "get_transaction_info" -> payuResponseObject = GetTransactionInfoParser().getParsedData(responseValue)
            "getEmiAmountAccordingToInterest" -> payuResponseObject = GetEmiAmountAccordingToInterestParser().getParsedData(responseValue)
            "get_payment_instrument" -> payuResponseObject = GetTokenisedCardParser().getParsedData(responseValue)
            "verify_payment" -> payuResponseObject = VerifyPaymentParser().getParsedData(responseValue)
            // Commands without a dedicated parser are decoded as a plain status response
            else -> payuStatusResponse = json.decodeFromString<PayUStatusResponse?>(responseValue)
        }
        // A null last argument marks the success path; the validator's pair fills the
        // errorResponse and respoString callback parameters, first and second respectively.
        PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, request.postDataString, null).let {
            if (payuStatusResponse == null) {
                // Each parser's result is cast to PayUStatusResponse?, so a parser must return
                // that type or null, or the cast throws ClassCastException.
                callback.invoke(payuResponseObject as PayUStatusResponse?, it.first, it.second)
            } else {
                callback.invoke(payuStatusResponse, it.first, it.second)
            }
        }
    } else {
        // The status text, such as Not Found for a 404, goes to the validator as the error detail,
        // and the result is always null here.
        PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, request.postDataString, response.status.description).let {
            callback.invoke(null, it.first, it.second)
        }
    }
}
