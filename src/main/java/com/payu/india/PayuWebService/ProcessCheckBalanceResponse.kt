/*
 * Turns a finished HTTP response into the check-balance callback's three values. A 200 or 202
 * status with a JSON body is parsed into a model, and the command string picks the parser. Any
 * other status gives no model and puts the status description into an error value instead. In
 * every case the raw body and that error go through the shared PayUWebService.responseValidator.
 * Its pair of results goes to the callback with the model, in the same shape the two exception
 * handlers beside it use.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
import com.payu.india.Model.SodexoCardInfo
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
 * The response is read only for its status; responseValue must already hold the body text, which
 * is parsed and validated as given.
 */
fun processCheckBalanceResponse (response: HttpResponse, command:String, responseValue:String, config: PayuConfig, callback: (model: SodexoCardInfo?, errorResponse: String?, respoString: String?) -> Unit) {
    var model: SodexoCardInfo? = null
    var exception: String? = null

    // Only 200 OK and 202 Accepted count as success, so a 204 or 404 leaves model null and hands a
    // status description such as "Not Found" to the validator.
    if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {
        exception = response.status.description
    } else {
        // The when result is cast to SodexoCardInfo?, so null passes, but a non-null parser result
        // of any other type makes the cast throw ClassCastException.
        model =
            responseValue.let {
                // A body that is not JSON yields a null model without trying any parser, yet it
                // still reaches the validator below.
                if (!PayuUtils().isJsonString(it))
                    null
                else {
                    // Matching is exact and case-sensitive, so "getBinInfo" matches but
                    // "getbininfo" falls to the else branch, and the three sign-in OTP commands
                    // share one parser.
                    when (command) {
                        "checkoutx_IFSC" -> {
                            FetchIFSCDetailsParser().getParsedData(it)
                        }
                        "validate_fetch_assets" -> {
                            FetchAdsInformationParser().getParsedData(it)
                        }
                        "payment_related_details_for_mobile_sdk" -> {
                            GetPaymentRelatedDetails().getParsedData(it)
                        }
                        "check_isDomestic" -> {
                            CheckIsDomesticParser().getParsedData(it)
                        }
                        "get_sdk_configuration" -> {
                            GetSdkConfigParser().getParsedData(it)
                        }
                        "validate_offer_details" -> {
                            ValidateOfferDetailsParser().getParsedData(it)
                        }
                        "eligibleBinsForEMI" -> {
                            GetEligibleBinsForEMIParser().getParsedData(it)
                        }
                        "get_checkout_details" -> {
                            GetCheckoutDetailsParser().getParsedData(it)
                        }
                        "get_checkout_details_dynamic" -> {
                            GetPaymentInstrumentParser().getParsedData(it)
                        }
                        "get_all_offer_details" -> {
                            GetAllOfferDetailsParser().getParsedData(it)
                        }
                        "get_merchant_ibibo_codes" -> {
                            GetIbiboCodesParser().getParsedData(it)
                        }
                        "getBinInfo" -> {
                            GetBinInfoParser().getParsedData(it)
                        }
                        "get_payment_details" -> {
                            GetPaymentDetailsParser().getParsedData(it)
                        }
                        "fetch_quick_pay_option" -> {
                            QuickPayParser().getParsedData(it)
                        }
                        "vas_for_mobile_sdk" -> {
                            VASForMobileSdkParser().getParsedData(it)
                        }
                        "get_transaction_info" -> {
                            GetTransactionInfoParser().getParsedData(it)
                        }
                        "getEmiAmountAccordingToInterest" -> {
                            GetEmiAmountAccordingToInterestParser().getParsedData(it)
                        }
                        "get_payment_instrument" -> {
                            GetTokenisedCardParser().getParsedData(it)
                        }
                        "verify_payment" -> {
                            VerifyPaymentParser().getParsedData(it)
                        }
                        "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> {
                            GlobalVaultSendOtpParser().getParsedData(it)
                        }
                        else -> {
                            // Commands without a dedicated parser decode straight into
                            // SodexoCardInfo with the shared json instance; a decoding exception
                            // is not caught here and propagates to the caller.
                            json.decodeFromString<SodexoCardInfo?>(it)
                        }
                    }
                }
            } as SodexoCardInfo?
    }

    // Validation runs on every path, with exception null after a 200 or 202, so a well-formed body
    // can still produce an error response from the validator.
    val validationResult =
        PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            config.data,
            exception,
        )

    // On success the parsed model and the validator's pair arrive together, while a failed status
    // or non-JSON body sends null as the model.
    callback(model, validationResult.first, validationResult.second)
}
