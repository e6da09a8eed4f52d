/*
 * Turns an HTTP response and its body text into a parsed model plus two validator strings, and
 * delivers them through a single callback. invoke checks the status first. On 200 or 202, when the
 * body is JSON, it picks a parser by the command string and casts the result to
 * ValidateOfferDetails, then validates the body with no error text. On any other status it skips
 * parsing and validates the body with the status description as error text. In both paths the
 * shared validator in PayUWebService produces the two strings passed beside the model.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.ValidateOfferDetails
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
 * responseValue is the body text, already read. response is consulted only for its status, and
 * command alone decides which parser runs.
 */
internal class ValidateOfferDetailsResponseHandler(
        private val response: HttpResponse,
        private val command: String,
        private val responseValue: String,
        private val newRequest: PayUValidateGenerateRequestModel,
        private val callback: (ValidateOfferDetails?, String?, String?) -> Unit
) {
    operator fun invoke() {
        val responseValidationResult: Pair<String?, String?>;
        // Only 200 and 202 count as success; any other code, including other 2xx codes such as
        // 204, goes to the else branch.
        if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {

            val responseModel: ValidateOfferDetails?;
            // The trailing cast applies to the value of the whole nested when, so it covers every
            // parser branch as well as the non-JSON null.
            responseModel = run {
                val parser = PayUDataParser()
                // fieldList is a Boolean despite its name. It is true when PayuUtils judges the
                // body to be JSON, and false sends the flow to the null branch without touching
                // any parser.
                val fieldList = PayuUtils().isJsonString(responseValue)
                when {
                    fieldList -> {
                        // Each branch creates a fresh parser and returns its getParsedData result
                        // typed as Any. The cast after the when succeeds only if that result is a
                        // ValidateOfferDetails or null; otherwise it throws ClassCastException.
                        when (command) {
                            "checkoutx_IFSC" -> {
                                val checkoutxIfscParser = FetchIFSCDetailsParser()
                                val parsedData = checkoutxIfscParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> {
                                // Sending, resending and verifying the sign-in OTP all share this
                                // one parser.
                                val sendOtpParser = GlobalVaultSendOtpParser()
                                val parsedData = sendOtpParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "validate_fetch_assets" -> {
                                val fetchAssetsParser = FetchAdsInformationParser()

                                val parsedData = fetchAssetsParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "payment_related_details_for_mobile_sdk" -> {
                                val getPaymentRelatedDetails = GetPaymentRelatedDetails()
                                val parsedData = getPaymentRelatedDetails.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "check_isDomestic" -> {
                                val checkIsDomesticParser = CheckIsDomesticParser()
                                val parsedData = checkIsDomesticParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "get_sdk_configuration" -> {

                                val getSdkConfigParser = GetSdkConfigParser()
                                val parsedData = getSdkConfigParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "validate_offer_details" -> {
                                // This is the branch whose parser is named after the model type
                                // this handler returns.
                                val validateOfferDetailsParser = ValidateOfferDetailsParser()

                                val parsedData = validateOfferDetailsParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "eligibleBinsForEMI" -> {
                                val getEligibleBinsForEMIParser = GetEligibleBinsForEMIParser()

                                val parsedData = getEligibleBinsForEMIParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "get_checkout_details" -> {
                                val checkoutDetailsParser = GetCheckoutDetailsParser()

                                val parsedData = checkoutDetailsParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "get_checkout_details_dynamic" -> {
                                // The dynamic checkout command uses GetPaymentInstrumentParser
                                // rather than the checkout details parser of the branch above.
                                val parser = GetPaymentInstrumentParser()

                                val parsedData = parser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "get_all_offer_details" -> {
                                val parser = GetAllOfferDetailsParser()

                                val parsedData = parser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "get_merchant_ibibo_codes" -> {
                                val getIbiboCodesParser = GetIbiboCodesParser()

                                val parsedData = getIbiboCodesParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "getBinInfo" -> {
                                val getBinInfoParser = GetBinInfoParser()
                                val parsedData = getBinInfoParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "get_payment_details" -> {
                                val getPaymentDetailsParser = GetPaymentDetailsParser()
                                val parsedData = getPaymentDetailsParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "fetch_quick_pay_option" -> {
                                val parser = QuickPayParser()
                                val parsedData = parser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "vas_for_mobile_sdk" -> {
                                val parser = VASForMobileSdkParser()
                                val parsedData = parser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "get_transaction_info" -> {

                                val getTransactionInfoParser = GetTransactionInfoParser()
                                val parsedData = getTransactionInfoParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "getEmiAmountAccordingToInterest" -> {

                                val getEmiAmountAccordingToInterestParser = GetEmiAmountAccordingToInterestParser()
                                val parsedData = getEmiAmountAccordingToInterestParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "get_payment_instrument" -> {
                                // get_payment_instrument maps to GetTokenisedCardParser, so parser
                                // names do not always follow command names.
                                val getTokenisedCardParser = GetTokenisedCardParser()
                                val parsedData = getTokenisedCardParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            "verify_payment" -> {
                                val verifyPaymentParser = VerifyPaymentParser()
                                val parsedData = verifyPaymentParser.getParsedData<Any>(responseValue)

                                parsedData

                            }
                            else -> {
                                // No dedicated parser: decode straight into the model
                                val responseData = responseValue
                                // Any command without a branch decodes the body directly with the
                                // shared json instance. A JSON body that does not fit the model
                                // makes decodeFromString throw, and nothing in this method catches
                                // it.
                                json.decodeFromString<ValidateOfferDetails?>(responseData)

                            }
                        }
                    }
                    else -> {
                        // Reached when the body is not JSON. The callback still runs, with a null
                        // model and the validator's strings.
                        null
                    }
                } as ValidateOfferDetails?
            };
            // Every validator call in these handlers passes the same field names, the 0 and the
            // post data. Only the body and the error text vary, and on success the error text is
            // null.
            responseValidationResult = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, newRequest.postDataString, null);

            // Parsing runs before validation, so an exception from a parser or from the cast skips
            // both the validator call and this callback.
            callback(responseModel, responseValidationResult.first, responseValidationResult.second)

        } else {
            // The body is still validated here, with the status description serving as the error
            // text, for example "Bad Request" for a 400 response.
            responseValidationResult = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue, newRequest.postDataString, response.status.description);
            // No parsing happens on this path, so the model is always null even when the body
            // holds JSON.
            callback(null, responseValidationResult.first, responseValidationResult.second);
        }
    }
}
