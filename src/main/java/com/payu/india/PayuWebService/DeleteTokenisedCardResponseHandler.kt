/*
 * Turns an HTTP response into a callback result. For status 200 or 202 it picks a parser by the
 * command string and parses the body only when it is JSON. It then passes the parsed status object
 * and the validator's two values to onResult. For any other status it skips parsing and gives the
 * validator the status description instead, so onResult gets null plus the validator's values.
 * Each handle call reaches onResult on one of the two branches.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayuConfig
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
 * Holds the response, its already-read body text and the command name; only response.status is
 * read from the response itself, and the body comes from responseValue.
 */
internal class DeleteTokenisedCardResponseHandler(
    private val response: HttpResponse,
    private val command: String,
    private val responseValue: String,
    private val config: PayuConfig,
    private val onResult: (PayUStatusResponse?, String?, String?) -> Unit
) {

    /**
     * Both branches give the validator the raw body text; its last argument is null only on
     * success.
     */
    fun handle() {

        // Only 200 and 202 count as success, so a 201 or 204 falls to the else branch even though
        // both are 2xx.
        if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
            // A non-JSON body is not parsed and gives a null status object, but it still goes to
            // the validator below.
            val parsedResponse = when (PayuUtils().isJsonString(responseValue)) {
                // Each command maps to one parser, and the three sign-in OTP commands share one.
                // The whole when result is cast to PayUStatusResponse? below, so a branch whose
                // value is neither of that type nor null makes the cast throw.
                true -> when (command) {
                    "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(
                        responseValue
                    )

                    "get_transaction_info" -> GetTransactionInfoParser().getParsedData(
                        responseValue
                    )

                    "verify_payment" -> VerifyPaymentParser().getParsedData(
                        responseValue
                    )

                    "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(
                        responseValue
                    )

                    "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(
                        responseValue
                    )

                    "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(
                        responseValue
                    )

                    "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser().getParsedData(
                        responseValue
                    )

                    "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(
                        responseValue
                    )

                    "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(
                        responseValue
                    )

                    "check_isDomestic" -> CheckIsDomesticParser().getParsedData(
                        responseValue
                    )

                    "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(
                        responseValue
                    )

                    "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(
                        responseValue
                    )

                    "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(
                        responseValue
                    )

                    "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(
                        responseValue
                    )

                    "fetch_quick_pay_option" -> QuickPayParser().getParsedData(
                        responseValue
                    )

                    "getBinInfo" -> GetBinInfoParser().getParsedData(responseValue)

                    "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(
                        responseValue
                    )

                    "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(
                        responseValue
                    )

                    "get_payment_details" -> GetPaymentDetailsParser().getParsedData(
                        responseValue
                    )


                    "send_sign_in_otp",
                    "resend_sign_in_otp",
                    "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(
                        responseValue
                    )

                    // any other command is decoded as a plain status response
                    else -> json.decodeFromString<PayUStatusResponse?>(responseValue)
                }

                // This null is still passed to onResult with the validator's values, so callers
                // must accept a null status even on a 200 or 202.
                false -> null
            } as PayUStatusResponse?

            PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, config.data, null)
                .let { responses ->
                    onResult(parsedResponse, responses.first, responses.second)
                }
        } else {
            // The body is not parsed on failure. response.status.description goes in the argument
            // slot that the other handlers fill with an exception message.
            PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, config.data, response.status.description)
                .let { responses ->
                    onResult(null, responses.first, responses.second)
                }
        }
    }
}
