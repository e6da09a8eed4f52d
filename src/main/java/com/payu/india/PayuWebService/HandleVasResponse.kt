/*
 * Turns a finished VAS HTTP call into the shared three-value callback, through two overloads that
 * differ mainly in where the post data comes from. A response counts as a success only on 200 or
 * 202. Any other status sends its description to the response validator as the error message, and
 * the callback gets no model. On success, a JSON body is routed by its exact command string to a
 * matching parser, with a generic PayuResponsePg decode as the fallback. The validator's error
 * pair is then passed on together with the parsed model.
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
import com.payu.india.Model.PayuConfig

/**
 * Public overload for callers holding a PayUValidateGenerateRequestModel, whose postDataString is
 * what the validator receives alongside the body. The body arrives already read as responseValue,
 * and the response object is consulted only for its status.
 */
fun handleVasResponse(response: HttpResponse,command: String, responseValue: String,request : PayUValidateGenerateRequestModel,onResult: (PayuResponsePg?,String?,String?) -> Unit){
        // Only 200 OK and 202 Accepted count as success, so any other code takes this branch,
        // including other 2xx codes such as 201 or 204. For a 500 reply the validator gets
        // "Internal Server Error" as its message, and it still receives the body.
        if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue,request.postDataString,  response.status.description)
            onResult.invoke(null, errorResponse, respoString)
        } else {
            PayUDataParser()
            // Non-JSON bodies are never parsed, whatever the command
            val parsedModel: Any? = if (!PayuUtils().isJsonString(responseValue)) {
                // A plain-text body such as an HTML error page therefore yields a null model, yet
                // the validator below still runs on it.
                null
            } else {
                // Matching is exact and case-sensitive, so the mix of snake_case and camelCase
                // must be kept as it is: sending "get_bin_info" instead of "getBinInfo" skips
                // GetBinInfoParser and falls through to the generic decode. Parser exceptions are
                // not caught here, so a malformed body ends the call before the validator and the
                // callback run.
                when (command) {
                    "checkoutx_IFSC" -> {
                        FetchIFSCDetailsParser().getParsedData(responseValue)
                    }
                    "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> {
                        // The sign-in OTP send, resend and verify commands all share one parser.
                        GlobalVaultSendOtpParser().getParsedData(responseValue)
                    }
                    "validate_fetch_assets" -> {
                        FetchAdsInformationParser().getParsedData(responseValue)
                    }

                    "payment_related_details_for_mobile_sdk" -> {
                        GetPaymentRelatedDetails().getParsedData(responseValue)
                    }
                    "check_isDomestic" -> {
                        CheckIsDomesticParser().getParsedData(responseValue)
                    }
                    "get_sdk_configuration" -> {
                        GetSdkConfigParser().getParsedData(responseValue)
                    }
                    "validate_offer_details" -> {
                        ValidateOfferDetailsParser().getParsedData(responseValue)
                    }
                    "eligibleBinsForEMI" -> {
                        GetEligibleBinsForEMIParser().getParsedData(responseValue)
                    }
                    "get_checkout_details" -> {
                        GetCheckoutDetailsParser().getParsedData(responseValue)
                    }
                    "get_checkout_details_dynamic" -> {
                        // The mapping follows the code, not the names: the dynamic checkout
                        // details go to GetPaymentInstrumentParser, while "get_payment_instrument"
                        // itself goes to GetTokenisedCardParser.
                        GetPaymentInstrumentParser().getParsedData(responseValue)
                    }
                    "get_all_offer_details" -> {
                        GetAllOfferDetailsParser().getParsedData(responseValue)
                    }
                    "get_merchant_ibibo_codes" -> {
                        GetIbiboCodesParser().getParsedData(responseValue)
                    }
                    "getBinInfo" -> {
                        GetBinInfoParser().getParsedData(responseValue)
                    }
                    "get_payment_details" -> {
                        GetPaymentDetailsParser().getParsedData(responseValue)
                    }
                    "fetch_quick_pay_option" -> {
                        QuickPayParser().getParsedData(responseValue)
                    }
                    "vas_for_mobile_sdk" -> {
                        VASForMobileSdkParser().getParsedData(responseValue)
                    }
                    "get_transaction_info" -> {
                        GetTransactionInfoParser().getParsedData(responseValue)
                    }
                    "getEmiAmountAccordingToInterest" -> {
                        GetEmiAmountAccordingToInterestParser().getParsedData(responseValue)
                    }
                    "get_payment_instrument" -> {
                        GetTokenisedCardParser().getParsedData(responseValue)
                    }
                    "verify_payment"->{
                        VerifyPaymentParser().getParsedData(responseValue)
                    }

                    else -> {
                        // Any command without its own parser, including an unknown one, is decoded
                        // straight into PayuResponsePg with the shared json instance.
                        json.decodeFromString<PayuResponsePg?>(responseValue)
                    }

                }
            }
            // Reached only when parsing did not throw. Unlike the error branch, no message is
            // passed, and the validator's pair goes to the callback unchanged.
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue,request.postDataString,  null)
            // This when is typed Any?, so its result is cast back for the callback. The internal
            // overload assigns the same parsers' results to PayuResponsePg? without a cast, so the
            // cast holds for every branch.
            onResult.invoke(parsedModel as PayuResponsePg?, errorResponse, respoString)
        }
}

/**
 * Internal overload driven by a PayuConfig, whose data field takes the place of the request's post
 * data. It maps the same 22 commands to the same parsers as the public overload, so a command
 * added to one table must also be added to the other, or the two entry points will parse it
 * differently.
 */
internal fun handleVasResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    config: PayuConfig,
    callback: (payuResponse: PayuResponsePg?, errorResponse: String?, responseString: String?) -> Unit
) {
    if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Accepted) {
        // Stays null when the body is not JSON, so the callback then gets a null model next to the
        // validator's pair.
        var payuResponsePg: PayuResponsePg? = null

        if (PayuUtils().isJsonString(responseValue)) {
            // This when's value is assigned to a PayuResponsePg? variable, so every listed parser
            // must return PayuResponsePg? or a subtype of it, or this will not compile.
            val verificationResponse = when (command) {
                "vas_for_mobile_sdk" -> {
                    val vasForMobileSdkParser = VASForMobileSdkParser()
                    vasForMobileSdkParser.getParsedData(responseValue)
                }
                "get_merchant_ibibo_codes" -> {
                    GetIbiboCodesParser().getParsedData(responseValue)
                }
                "get_all_offer_details" -> {
                    GetAllOfferDetailsParser().getParsedData(responseValue)
                }

                "payment_related_details_for_mobile_sdk" -> {
                    val getPaymentRelatedDetails = GetPaymentRelatedDetails()
                    getPaymentRelatedDetails.getParsedData(responseValue)
                }

                "validate_offer_details" -> {
                    ValidateOfferDetailsParser().getParsedData(responseValue)
                }
                "eligibleBinsForEMI" -> {
                    GetEligibleBinsForEMIParser().getParsedData(responseValue)
                }
                "fetch_quick_pay_option" -> {
                    QuickPayParser().getParsedData(responseValue)
                }
                "checkoutx_IFSC" -> {
                    FetchIFSCDetailsParser().getParsedData(responseValue)
                }
                "get_payment_instrument" -> {
                    GetTokenisedCardParser().getParsedData(responseValue)
                }
                "get_transaction_info" -> {
                    GetTransactionInfoParser().getParsedData(responseValue)
                }
                "check_isDomestic" -> {
                    CheckIsDomesticParser().getParsedData(responseValue)
                }
                "get_payment_details" -> {
                    GetPaymentDetailsParser().getParsedData(responseValue)
                }

                "get_checkout_details" -> {
                    GetCheckoutDetailsParser().getParsedData(responseValue)
                }
                "get_sdk_configuration" -> {
                    GetSdkConfigParser().getParsedData(responseValue)
                }

                "get_checkout_details_dynamic" -> {
                    GetPaymentInstrumentParser().getParsedData(responseValue)
                }

                "verify_payment" -> {
                    VerifyPaymentParser().getParsedData(responseValue)
                }

                "getEmiAmountAccordingToInterest" -> {
                    GetEmiAmountAccordingToInterestParser().getParsedData(responseValue)
                }

                "getBinInfo" -> {
                    GetBinInfoParser().getParsedData(responseValue)
                }

                "validate_fetch_assets" -> {
                    FetchAdsInformationParser().getParsedData(responseValue)
                }

                "send_sign_in_otp" -> {
                    // Each of the three sign-in OTP commands has its own branch here but uses the
                    // same parser, as the grouped branch of the public overload does.
                    GlobalVaultSendOtpParser().getParsedData(responseValue)
                }

                "verify_sign_in_otp" -> {
                    GlobalVaultSendOtpParser().getParsedData(responseValue)
                }

                "resend_sign_in_otp" -> {
                    GlobalVaultSendOtpParser().getParsedData(responseValue)
                }

                else -> json.decodeFromString<PayuResponsePg?>(responseValue)
            }
            payuResponsePg = verificationResponse
        }


        // Called only on success and only after parsing has finished. The validator gets the body,
        // config.data and the fixed "status", 0 and "msg" arguments, with no message.
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            config.data,
            null
        )
        callback(payuResponsePg, errorResponse, respoString)

    } else {
        // On any status other than 200 or 202 the body is never parsed. The status description,
        // such as "Not Found" for a 404, becomes the message, and the model is always null.
        val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            config.data,
            response.status.description
        )
        callback(null, errorResponse, respoString)
    }
}
