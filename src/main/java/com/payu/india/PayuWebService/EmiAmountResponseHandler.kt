/*
 * Delivers the result of an HTTP call to the callback. Any status other than 200 or 202 counts as
 * failure: the status description and raw body go through the shared response validator and the
 * model is null. On success, a JSON body is parsed by a parser picked from the command string, or
 * else decoded straight into the nested EMI map. The validator still runs on the body, with no
 * error message. Unless parsing or the final cast throws, handle calls the callback once.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayuConfig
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
 * Only the status of response is read; all parsing uses the responseValue text, and command
 * selects the parser.
 */
class EmiAmountResponseHandler(
    private val response: HttpResponse,
    private val command: String,
    private val responseValue: String,
    private val config: PayuConfig,
    private val callback: (HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, String?, String?) -> Unit
) {

    fun handle() {
        // Success means exactly 200 OK or 202 Accepted, so for example 201 Created or 404 both
        // take the error branch.
        if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {
            // The reason phrase, such as "Not Found" for 404, becomes the error message given to
            // the validator.
            val errormsg = response.status.description
            val (error,respoString) = PayUWebService.responseValidator.validateResponse("status", 0,
                "msg", responseValue, config.data, errormsg)
            callback(null, error, respoString)
        } else {
            PayUDataParser()
            val responseModel = when {
                // A body that is not JSON skips every parser and gives a null model, but the
                // validator and callback below still run.
                !PayuUtils().isJsonString(responseValue) -> null
                // Branches are tried in order and the first matching command wins, so every
                // command branch only sees bodies that passed the JSON test above.
                command == "checkoutx_IFSC" -> {
                    FetchIFSCDetailsParser().getParsedData(responseValue)
                }
                command == "send_sign_in_otp" ||
                        command == "resend_sign_in_otp" ||
                        command == "verify_sign_in_otp" -> {
                    GlobalVaultSendOtpParser().getParsedData(responseValue)
                }
                command == "validate_fetch_assets" -> {
                    FetchAdsInformationParser().getParsedData(responseValue)
                }
                command == "payment_related_details_for_mobile_sdk" -> {
                    GetPaymentRelatedDetails().getParsedData(responseValue)
                }
                command == "check_isDomestic" -> {
                    CheckIsDomesticParser().getParsedData(responseValue)
                }
                command == "get_sdk_configuration" -> {
                    GetSdkConfigParser().getParsedData(responseValue)
                }
                command == "validate_offer_details" -> {
                    ValidateOfferDetailsParser().getParsedData(responseValue)
                }
                command == "eligibleBinsForEMI" -> {
                    GetEligibleBinsForEMIParser().getParsedData(responseValue)
                }
                command == "get_checkout_details" -> {
                    GetCheckoutDetailsParser().getParsedData(responseValue)
                }
                command == "get_checkout_details_dynamic" -> {
                    GetPaymentInstrumentParser().getParsedData(responseValue)
                }
                command == "get_all_offer_details" -> {
                    GetAllOfferDetailsParser().getParsedData(responseValue)
                }
                command == "get_merchant_ibibo_codes" -> {
                    GetIbiboCodesParser().getParsedData(responseValue)
                }
                command == "getBinInfo" -> {
                    GetBinInfoParser().getParsedData(responseValue)
                }
                command == "get_payment_details" -> {
                    GetPaymentDetailsParser().getParsedData(responseValue)
                }
                command == "fetch_quick_pay_option" -> {
                    QuickPayParser().getParsedData(responseValue)
                }
                command == "vas_for_mobile_sdk" -> {
                    VASForMobileSdkParser().getParsedData(responseValue)
                }
                command == "get_transaction_info" -> {
                    GetTransactionInfoParser().getParsedData(responseValue)
                }
                command == "getEmiAmountAccordingToInterest" -> {
                    GetEmiAmountAccordingToInterestParser().getParsedData(responseValue)
                }
                command == "get_payment_instrument" -> {
                    GetTokenisedCardParser().getParsedData(responseValue)
                }
                command == "verify_payment" -> {
                    VerifyPaymentParser().getParsedData(responseValue)
                }
                else -> {
                    // Any command not listed is decoded straight into the nested EMI map with the
                    // shared json instance; if the body's shape does not fit, decodeFromString
                    // throws, and nothing here catches it.
                    json.decodeFromString<HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?>(responseValue)
                }
            }
            // Runs on success too, with a null error message, so the callback always gets the
            // validator's pair alongside the model.
            val (error,respoString) = PayUWebService.responseValidator.validateResponse("status", 0,
                "msg", responseValue, config.data,null)
            // The cast checks only that the model is a HashMap or null, because the key and value
            // types are erased; a parser that returns another class makes this line throw
            // ClassCastException.
            callback(responseModel as HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?, error,respoString)
        }
    }
}
