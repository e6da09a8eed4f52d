/*
 * Turns an HTTP response for a named command into a parsed response model plus a pair of status
 * strings, and delivers both through one callback. A success status with a JSON body picks a
 * parser by the command string. Any other status skips parsing altogether. Both paths pass the
 * body, the request's post data and an error text to the shared response validator. The
 * validator's first and second results become the callback's last two arguments.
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
 * The caller has already read the body into responseValue, so the HttpResponse is used only for
 * its status. On a normal return, the callback runs exactly once on either branch. It gets the
 * parsed model, or null, followed by the validator's two strings.
 */
suspend fun handleFetchQuickPayResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    newRequest: PayUValidateGenerateRequestModel,
    callback: (PayuResponsePg?, String?, String?) -> Unit
) {
    // Only 200 and 202 count as success. For example, a 204 or any 3xx status falls to the else
    // branch, even when its body is valid JSON. That body is then reported with the status
    // description.
    if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
        // Parsing
        val parsedData = when {
            // A body that is not JSON yields null without the command being checked. The three
            // sign-in OTP commands share one parser. Any unlisted command is decoded straight into
            // PayuResponsePg with the shared json instance. The result of this when expression is
            // then cast to PayuResponsePg?, so every parser here must return that type or null.
            PayuUtils().isJsonString(responseValue) -> when (command) {

                "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseValue)

                "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(
                    responseValue
                )

                "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(
                    responseValue
                )

                "check_isDomestic" -> CheckIsDomesticParser().getParsedData(responseValue)

                "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(responseValue)

                "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(
                    responseValue
                )

                "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(responseValue)

                "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(
                    responseValue
                )

                "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(
                    responseValue
                )

                "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(responseValue)

                "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(responseValue)

                "getBinInfo" -> GetBinInfoParser().getParsedData(responseValue)

                "get_payment_details" -> GetPaymentDetailsParser().getParsedData(responseValue)

                "fetch_quick_pay_option" -> QuickPayParser().getParsedData(responseValue)

                "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(
                    responseValue
                )

                "get_transaction_info" -> GetTransactionInfoParser().getParsedData(
                    responseValue
                )

                "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(
                    responseValue
                )

                "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(
                    responseValue
                )

                "send_sign_in_otp",
                "resend_sign_in_otp",
                "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(
                    responseValue
                )

                "verify_payment" -> VerifyPaymentParser().getParsedData(responseValue)

                // Other commands are decoded directly into the response model
                else -> json.decodeFromString<PayuResponsePg?>(responseValue)
            }

            else -> null
        }
        /** Sending data back **/
        val parsedResponse = parsedData as PayuResponsePg?
        val errorResponse = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "responseMessage",
            responseValue,
            newRequest.postDataString,
            null
        )
        // On success the validator gets null as its error text, so its pair depends only on the
        // body and the post data. parsedResponse can still be null here, because a non-JSON body
        // with a 200 status reaches this call unparsed.
        callback(parsedResponse, errorResponse.first, errorResponse.second)
    } else {
        /** Sending data back **/
        val errorResponse = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "responseMessage",
            responseValue,
            newRequest.postDataString,
            response.status.description
        )
        // On failure the model is always null and the raw body is still handed to the validator.
        // The status description, such as "Not Found" for a 404, is passed as the error text.
        callback(null, errorResponse.first, errorResponse.second)
    }
}
