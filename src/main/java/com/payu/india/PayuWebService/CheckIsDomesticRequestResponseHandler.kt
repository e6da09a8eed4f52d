/*
 * Finishes a PayU web-service call by turning the HTTP response into one callback. A non-success
 * status sends the body and the status description to the shared response validator and reports a
 * null object. A success status first picks a parser by command name when the body is JSON. It
 * then validates the same body and passes on the parsed object, cast to CardInformation, with the
 * validator's status and message. Each invoke makes at most one callback, and none if parsing,
 * validation or the cast throws.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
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
 * command picks the parser, responseValue is the body text already read from the response, and
 * request.postDataString goes to the validator with it.
 */
class CheckIsDomesticRequestResponseHandler(
    private val response: HttpResponse,
    private val command: String,
    private val responseValue: String,
    private val request: PayUValidateGenerateRequestModel,
    private val responseHandler: (
        payUResponse: CardInformation?,
        responseValidator: String?,
        responseString: String?
    ) -> Unit
) {
    operator fun invoke() {

        // Only 200 OK and 202 Accepted take the success branch; any other status, such as 201
        // Created or 404, is treated as a failure, with the status description as the error input.
        if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {
            val input = response.status.description
            val jsonString = responseValue
            val (msgStatus, msgString) = PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                jsonString,
                request.postDataString,
                input
            )
            responseHandler(null, msgStatus, msgString)
        } else {
            PayUDataParser()
            val commandValue = command
            val responseString = responseValue
            // A body that is not JSON gives a null object without calling any parser, but the
            // validator below still runs on the raw text.
            val payUResponseObject: Any? = if (!PayuUtils().isJsonString(responseString)) {
                null
            } else {
                // Each command string maps to one parser, and the three sign-in OTP commands share
                // GlobalVaultSendOtpParser. Any unlisted command, including a misspelled one,
                // falls through to decoding the body directly as CardInformation.
                when (commandValue) {
                    "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(
                        responseString
                    )
                    "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(
                        responseString
                    )
                    "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(
                        responseString
                    )
                    "check_isDomestic" -> CheckIsDomesticParser().getParsedData(
                        responseString
                    )
                    "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(
                        responseString
                    )
                    "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(
                        responseString
                    )
                    "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(
                        responseString
                    )
                    "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(
                        responseString
                    )
                    "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(
                        responseString
                    )
                    "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(
                        responseString
                    )
                    "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(
                        responseString
                    )
                    "getBinInfo" -> GetBinInfoParser().getParsedData(
                        responseString
                    )
                    "get_payment_details" -> GetPaymentDetailsParser().getParsedData(
                        responseString
                    )
                    "fetch_quick_pay_option" -> QuickPayParser().getParsedData(
                        responseString
                    )
                    "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(
                        responseString
                    )
                    "get_transaction_info" -> GetTransactionInfoParser().getParsedData(
                        responseString
                    )
                    "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(
                        responseString
                    )
                    "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(
                        responseString
                    )
                    "verify_payment" -> VerifyPaymentParser().getParsedData(
                        responseString
                    )
                    "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(
                        responseString
                    )
                    else -> {
                        // Uses the shared json configuration; a body that does not match
                        // CardInformation throws a serialization exception here, which is not
                        // caught in this method.
                        json.decodeFromString<CardInformation?>(responseString)
                    }
                }
            }
            val jsonString = responseValue
            // The input is null on this path, so the status and message come only from the body
            // and the post data.
            val (msgStatus, msgString) = PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                jsonString,
                request.postDataString,
                null
            )
            // The cast succeeds only when the parsed object is null or a CardInformation; a parser
            // returning another type makes it throw ClassCastException before the handler runs.
            responseHandler(payUResponseObject as CardInformation?, msgStatus, msgString)
        }
    }
}
