package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuEmiAmountAccordingToInterest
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
 * Routes a finished HTTP call to its callback. Only 200 and 202 count as success; any other status
 * reaches the callback with a null map and the status description.
 */
suspend fun handleEmiAmountInterestResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    request: PayUValidateGenerateRequestModel,
    callback: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit,
) {
    if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
        var response2: Any? = null
        // A body that is not JSON is never parsed, so the callback gets a null map, but status and
        // message still come from the raw body.
        if (PayuUtils().isJsonString(responseValue)) {

            // The command string picks the parser. Several commands share one parser: all three
            // sign-in OTP commands use GlobalVaultSendOtpParser. "get_payment_instrument" and
            // "get_checkout_details_dynamic" use parsers with different names, so keep this
            // mapping in step with the parser classes.
            when (command) {
                "get_payment_details" -> {
                    val responseModel = GetPaymentDetailsParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "payment_related_details_for_mobile_sdk" -> {
                    val responseModel = GetPaymentRelatedDetails().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "get_payment_instrument" -> {
                    val responseModel = GetTokenisedCardParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "verify_payment" -> {
                    val responseModel = VerifyPaymentParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "vas_for_mobile_sdk" -> {
                    val responseModel = VASForMobileSdkParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "resend_sign_in_otp" -> {
                    val responseModel = GlobalVaultSendOtpParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "get_checkout_details" -> {
                    val responseModel = GetCheckoutDetailsParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "get_all_offer_details" -> {
                    val responseModel = GetAllOfferDetailsParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "validate_offer_details" -> {
                    val responseModel = ValidateOfferDetailsParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "checkoutx_IFSC" -> {
                    val responseModel = FetchIFSCDetailsParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "getBinInfo" -> {
                    val responseModel = GetBinInfoParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "fetch_quick_pay_option" -> {
                    val responseModel = QuickPayParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "get_sdk_configuration" -> {
                    val responseModel = GetSdkConfigParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }

                "get_checkout_details_dynamic" -> {
                    val responseModel = GetPaymentInstrumentParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "getEmiAmountAccordingToInterest" -> {
                    val responseModel = GetEmiAmountAccordingToInterestParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "eligibleBinsForEMI" -> {
                    val responseModel = GetEligibleBinsForEMIParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "validate_fetch_assets" -> {
                    val responseModel = FetchAdsInformationParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }

                "get_merchant_ibibo_codes" -> {
                    val responseModel = GetIbiboCodesParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }

                "check_isDomestic" -> {
                    val responseModel = CheckIsDomesticParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }

                "send_sign_in_otp" -> {
                    val responseModel = GlobalVaultSendOtpParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "verify_sign_in_otp" -> {
                    val responseModel = GlobalVaultSendOtpParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }
                "get_transaction_info" -> {
                    val responseModel = GetTransactionInfoParser().getParsedData<Any>(responseValue)
                    response2 = responseModel
                }

                else -> {
                    // Unknown commands are decoded directly with the shared Json instance
                    val responseModel = json.decodeFromString<HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?>(responseValue)
                    response2 = responseModel
                }
            }
        }

        // Validation always reads the raw body, whatever the parse produced. A null description
        // here marks the success branch.
        val (status, message) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, request.postDataString, null)

        // A null result, from a non-JSON body, passes through the cast as null.
        callback(response2 as HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, status, message)
    } else {
        // Handle non-OK responses
        val (status, message) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            request.postDataString,
            response.status.description
        )

        // The map is always null here, even when the error body is JSON.
        callback(null, status, message)
    }
}
