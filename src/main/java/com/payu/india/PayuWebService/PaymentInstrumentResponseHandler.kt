/*
 * Turns a completed HTTP response for a named command into the callback's three values: a parsed
 * response model and two strings from the shared response validator. For a 200 or 202 status, the
 * command string picks a parser for the JSON body, and unlisted commands fall through to direct
 * decoding. In both status branches the body still goes to the validator, so the two strings are
 * produced even on success. For any other status, the status description is passed as the message
 * and the model is null.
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
 * Only the status is read from response; all parsing works on responseValue, so the body text has
 * to be supplied separately.
 */
internal class PaymentInstrumentResponseHandler(
    private var response: HttpResponse,
    private val command: String,
    private val responseValue: String,
    private var config: PayuConfig,
    private val callback: (PayuResponsePg?, String?, String?) -> Unit
) {

    /**
     * Each status branch ends by calling the callback once. An exception thrown by a parser or by
     * the validator leaves handle without any callback.
     */
    fun handle() {
        // Only 200 and 202 count as success. A 201 or 204, for example, falls to the else branch
        // and gives a null model even when the body is valid JSON.
        if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
            // The run block's value is the when expression, cast with as to the nullable model
            // type. A non-null result of any other type would throw ClassCastException here.
            val payuResponse = PayUDataParser().run {
                // Bodies that isJsonString rejects skip every parser and give a null model, while
                // the validator below still receives the raw text.
                if (PayuUtils().isJsonString(responseValue)) {
                    // Command names are matched exactly and case-sensitively. send_sign_in_otp,
                    // resend_sign_in_otp and verify_sign_in_otp all share
                    // GlobalVaultSendOtpParser, and each call builds a new parser instance.
                    when (command) {
                        "checkoutx_IFSC" ->
                            FetchIFSCDetailsParser().getParsedData(responseValue)

                        "send_sign_in_otp" ->
                            GlobalVaultSendOtpParser().getParsedData(responseValue)

                        "validate_fetch_assets" ->
                            FetchAdsInformationParser().getParsedData(responseValue)

                        "payment_related_details_for_mobile_sdk" ->
                            GetPaymentRelatedDetails().getParsedData(responseValue)

                        "check_isDomestic" ->
                            CheckIsDomesticParser().getParsedData(responseValue)

                        "get_sdk_configuration" ->
                            GetSdkConfigParser().getParsedData(responseValue)

                        "validate_offer_details" ->
                            ValidateOfferDetailsParser().getParsedData(responseValue)

                        "eligibleBinsForEMI" ->
                            GetEligibleBinsForEMIParser().getParsedData(responseValue)

                        "resend_sign_in_otp" ->
                            GlobalVaultSendOtpParser().getParsedData(responseValue)

                        "get_checkout_details" ->
                            GetCheckoutDetailsParser().getParsedData(responseValue)

                        "get_checkout_details_dynamic" ->
                            GetPaymentInstrumentParser().getParsedData(responseValue)

                        "verify_sign_in_otp" ->
                            GlobalVaultSendOtpParser().getParsedData(responseValue)

                        "get_all_offer_details" ->
                            GetAllOfferDetailsParser().getParsedData(responseValue)

                        "get_merchant_ibibo_codes" ->
                            GetIbiboCodesParser().getParsedData(responseValue)

                        "getBinInfo" -> GetBinInfoParser().getParsedData(responseValue)

                        "get_payment_details" ->
                            GetPaymentDetailsParser().getParsedData(responseValue)

                        "fetch_quick_pay_option" ->
                            QuickPayParser().getParsedData(responseValue)

                        "vas_for_mobile_sdk" ->
                            VASForMobileSdkParser().getParsedData(responseValue)

                        "get_transaction_info" ->
                            GetTransactionInfoParser().getParsedData(responseValue)

                        "getEmiAmountAccordingToInterest" ->
                            GetEmiAmountAccordingToInterestParser().getParsedData(responseValue)

                        "get_payment_instrument" ->
                            GetTokenisedCardParser().getParsedData(responseValue)

                        "verify_payment" ->
                            VerifyPaymentParser().getParsedData(responseValue)

                        // Unknown commands are decoded straight into the response model
                        else -> json.decodeFromString<PayuResponsePg?>(responseValue)
                    }
                } else null
            } as PayuResponsePg?

            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                responseValue,
                config.data,
                null,
            )
            // A null model here comes from a non-JSON body or from a parser that returned null, so
            // both validator strings travel with it.
            callback(payuResponse, errorResponse, respoString)
        } else {
            // Unlike the success branch, the status description takes the place of the null
            // message argument, so the validator gets both the body and a text reason.
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
                "status",
                0,
                "msg",
                responseValue,
                config.data,
                response.status.description,
            )

            // No parsing is attempted for other statuses, so the model slot is always null here.
            callback(null, errorResponse, respoString)
        }
    }
}
