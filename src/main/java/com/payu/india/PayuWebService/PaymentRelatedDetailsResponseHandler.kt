/*
 * Turns a finished HTTP response for one named command into a callback with a parsed model, an
 * error value and a validator string. Parsing happens only when the status is 200 OK or 202
 * Accepted and the body text is JSON. The command name then picks a dedicated parser, and any
 * unlisted command is decoded straight into PayuResponsePg. Both status branches hand the raw body
 * to the shared validator with the same field names, "status", 0 and "msg". Each path that
 * completes without throwing ends in exactly one callback call.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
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
 * The body arrives already read as responseValue, because handle is not a suspend function and
 * cannot read the Ktor response body itself. The response is used only for its status.
 */
internal class PaymentRelatedDetailsResponseHandler(
    private val response: HttpResponse,
    private val command: String,
    private val responseValue: String,
    private val param: PayuConfig,
    private val callback: (PayuResponsePg?, String?, String?) -> Unit
) {

    /**
     * The callback gets the parsed model, or null, first. The validator's two results follow in
     * the order they are destructured.
     */
    fun handle() {
        // Handle successful response
        if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
            // This local shadows the constructor property with the same value, so every later use
            // in this branch reads the local.
            val responseValue: String = responseValue
            // The trailing cast widens each parser's result to PayuResponsePg?. If a parser's
            // return value is not a PayuResponsePg, the cast throws ClassCastException and the
            // callback never runs.
            val responseModel = when {
                // A successful status with a body that is not JSON, such as plain text, gives a
                // null model. The body is still validated and still sent to the callback.
                PayuUtils().isJsonString(responseValue) -> {
                    // Command names match exactly and case-sensitively, so "getbininfo" falls
                    // through to the default decoder. The three sign-in OTP commands share one
                    // parser, and each call builds a fresh parser instance.
                    when (command) {
                        "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(
                            responseValue
                        )

                        "send_sign_in_otp",
                        "resend_sign_in_otp",
                        "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(
                            responseValue
                        )

                        "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(
                            responseValue
                        )

                        "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(
                            responseValue
                        )

                        "check_isDomestic" -> CheckIsDomesticParser().getParsedData(
                            responseValue
                        )

                        "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(
                            responseValue
                        )

                        "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(
                            responseValue
                        )

                        "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(
                            responseValue
                        )

                        "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(
                            responseValue
                        )

                        "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(
                            responseValue
                        )

                        "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(
                            responseValue
                        )

                        "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(
                            responseValue
                        )

                        "getBinInfo" -> GetBinInfoParser().getParsedData(
                            responseValue
                        )

                        "get_payment_details" -> GetPaymentDetailsParser().getParsedData(
                            responseValue
                        )

                        "fetch_quick_pay_option" -> QuickPayParser().getParsedData(
                            responseValue
                        )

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

                        "verify_payment" -> VerifyPaymentParser().getParsedData(
                            responseValue
                        )

                        // Any other command is decoded directly into the response model
                        else -> {
                            // This uses the shared json instance from the parser package. If the
                            // body is valid JSON but does not fit PayuResponsePg, the
                            // serialization exception leaves handle before validation or the
                            // callback.
                            json.decodeFromString<PayuResponsePg?>(
                                responseValue
                            )
                        }
                    }
                }

                else -> null
            } as PayuResponsePg?

            // Parse and validate the response
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
                "status",  // Success code field
                0,  // Success code value
                "msg",  // Success message field
                responseValue,
                param.data,
                null // No error in case of success
            )

            // On success the error text given to the validator is null, so any error value comes
            // only from the validator's reading of the body.
            callback(responseModel, errorResponse, respoString)
        } else {
            // Handle error response
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
                "status",  // Success code field
                0,  // Success code value
                "msg",  // Success message field
                responseValue,
                param.data,
                response.status.description
            )

            // Non-success statuses skip parsing entirely. For example, a 404 passes the status
            // description "Not Found" as the error text together with the raw body, and the model
            // is always null here.
            callback(null, errorResponse, respoString)
        }
    }

}
