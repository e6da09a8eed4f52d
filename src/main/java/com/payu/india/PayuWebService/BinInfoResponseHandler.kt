/*
 * Turns a finished HTTP response into a callback result. Statuses other than OK or Accepted go
 * straight to the shared validator with the status description, and the callback gets null data.
 * Otherwise a JSON body is routed by command name to a matching parser, or decoded directly as a
 * card list. The validator then runs with a null message, and the parsed item goes to the callback
 * with the validator's two strings.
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

import kotlinx.serialization.serializer

/**
 * responseValue holds the body as text, and command selects which parser reads it on success.
 */
class BinInfoResponseHandler(
    private val response: HttpResponse,
    private val command: String,
    private val responseValue: String,
    private val request: PayUValidateGenerateRequestModel,
    private val callback: (
        data: ArrayList<CardInformation>?,
        errorResponse: String?,
        respoString: String?
    ) -> Unit
) {
    fun handle() {
        // Only 200 and 202 count as success; a 204 or a 404, for example, takes this error branch
        // even if a body was read.
        if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {
            // The status reason phrase, such as "Not Found" for 404, becomes the message handed to
            // the validator.
            val desc = response.status.description
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                responseValue,
                request.postDataString,
                desc,
            )
            // Data is null here, so the caller learns of the failure only through the two strings.
            callback.invoke(null, errorResponse, respoString)
        } else {
            PayUDataParser()
            val commandValue = command
            val value = responseValue
            val responseItem = run {
                // A body that is not JSON yields a null item, but the validator still runs and the
                // callback still fires.
                if (!PayuUtils().isJsonString(value)) null
                else {
                    // Matching is exact and case-sensitive, so "getbininfo" falls through to the
                    // default branch. Every branch builds a fresh parser for each call.
                    when (commandValue) {
                        "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(value)
                        "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(
                            value
                        )

                        "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(
                            value
                        )

                        "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(
                            value
                        )

                        "check_isDomestic" -> CheckIsDomesticParser().getParsedData(
                            value
                        )

                        "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(
                            value
                        )

                        "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(
                            value
                        )

                        "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(
                            value
                        )

                        "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(
                            value
                        )

                        "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(
                            value
                        )

                        "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(
                            value
                        )

                        "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(value)
                        "getBinInfo" -> GetBinInfoParser().getParsedData(value)
                        "get_payment_details" -> GetPaymentDetailsParser().getParsedData(value)
                        "fetch_quick_pay_option" -> QuickPayParser().getParsedData(value)
                        "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(
                            value
                        )

                        "get_transaction_info" -> GetTransactionInfoParser().getParsedData(
                            value
                        )

                        "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(
                            value
                        )

                        "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(
                            value
                        )

                        "verify_payment" -> VerifyPaymentParser().getParsedData(value)

                        // Any other command is decoded directly as a list of cards
                        else -> {
                            // The serializer is looked up from json's module for a nullable list
                            // of CardInformation. decodeFromString throws if the body does not
                            // fit, and nothing here catches it.
                            val serializer =
                                json.serializersModule.serializer<ArrayList<CardInformation>?>()
                            json.decodeFromString(serializer, value)
                        }
                    }
                }
            }
            // On success the body goes to the validator with a null message, unlike the error
            // branch, which passes the status description.
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                responseValue,
                request.postDataString,
                null,
            )
            // At runtime the cast checks only that the item is an ArrayList, not its element
            // types. Null passes through as null data.
            callback.invoke(responseItem as ArrayList<CardInformation>?, errorResponse, respoString)
        }
    }
}
