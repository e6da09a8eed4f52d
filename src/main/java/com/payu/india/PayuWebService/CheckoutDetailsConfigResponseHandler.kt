/*
 * Converts a completed HTTP response into a parsed response model plus two validator values,
 * delivered together through one callback. The status code is checked first; on success a parser
 * is picked by the command name, but only when the body text is JSON. Both branches then hand the
 * raw body text to the shared response validator and forward its first and second values. The
 * model is null on any non-success status or non-JSON body.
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
 * Holds the response, its already-read body text and the command name for one call; run reads only
 * the status from response and takes all body content from responseValue, so the caller must
 * supply the body text separately.
 */
class CheckoutDetailsConfigResponseHandler(
    private val response: HttpResponse,
    private val command: String,
    private val responseValue: String,
    private val config: PayuConfig,
    private val callback: (PayuResponsePg?, String?, String?) -> Unit
) {
    fun run() {
        // Only 200 OK and 202 Accepted count as success; any other code, for example 201 Created
        // or 404, skips parsing and goes to the error branch below.
        if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
            val parser = PayUDataParser()
            var payuResponsePg: PayuResponsePg? = null
            // A non-JSON body is not parsed, but the validator below still runs on the raw text,
            // so the callback gets a null model together with the validator's values.
            if (PayuUtils().isJsonString(responseValue)) {
                // Command names are matched exactly, so a differently cased name such as
                // getbininfo falls through to the generic decode; the three sign-in OTP commands
                // share one parser. Any exception a parser or the decode throws is not caught here
                // and leaves run without calling the callback.
                payuResponsePg = when (command) {
                    "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseValue)
                    "send_sign_in_otp",
                    "resend_sign_in_otp",
                    "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(responseValue)

                    "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(responseValue)
                    "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(responseValue)
                    "check_isDomestic" -> CheckIsDomesticParser().getParsedData(responseValue)
                    "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(responseValue)
                    "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(responseValue)
                    "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(
                        responseValue
                    )

                    "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(responseValue)
                    "get_checkout_details_dynamic" -> GetPaymentInstrumentParser().getParsedData(responseValue)
                    "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(responseValue)

                    "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(responseValue)
                    "getBinInfo" -> GetBinInfoParser().getParsedData(responseValue)
                    "get_payment_details" -> GetPaymentDetailsParser().getParsedData(responseValue)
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

                    // Other commands are deserialized directly into the response model
                    else -> json.decodeFromString<PayuResponsePg?>(
                        responseValue
                    )
                }
            } else {
                payuResponsePg = null
            }

            // On success the validator sees the raw body and a null error text, and it runs
            // whether or not parsing produced a model.
            PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                responseValue,
                config.data,
                null
            ).let {
                // The parsed model is passed as is beside the validator's two values; nothing on
                // this path drops the model based on what the validator returned.
                callback(
                    payuResponsePg,
                    it.first,
                    it.second
                )
            }
        } else {
            // On failure the status's description text is passed as the error text, and the body
            // is never parsed.
            PayUWebService.responseValidator.validateResponse(
                "status", 0, "msg", responseValue, config.data,
                response.status.description
            ).let {
                callback(null, it.first, it.second)
            }
        }
    }
}
