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

/**
 * Hands one response to the parser chosen by command and always calls onResult exactly once,
 * passing along the validator's error and response strings.
 */
fun handleVasResponse(response: HttpResponse,command: String, responseValue: String,request : PayUValidateGenerateRequestModel,onResult: (PayuResponsePg?,String,String) -> Unit){
        // Only 200 and 202 count as success. Any other status skips parsing and gives the status
        // description to the validator as the error text.
        if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue,request.postDataString,  response.status.description)
            // A failed status always yields a null model.
            onResult.invoke(null, errorResponse, respoString)
        } else {
            PayUDataParser()
            // Non-JSON bodies are never parsed, whatever the command
            val parsedModel: Any? = if (!PayuUtils().isJsonString(responseValue)) {
                null
            } else {
                // Command strings must match the request side exactly. A command with no case here
                // falls through to the generic PayuResponsePg decode.
                when (command) {
                    "checkoutx_IFSC" -> {
                        FetchIFSCDetailsParser().getParsedData(responseValue)
                    }
                    "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> {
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
                        // For any unlisted command the body is decoded straight into
                        // PayuResponsePg, using the shared json configuration.
                        json.decodeFromString<PayuResponsePg?>(responseValue)
                    }

                }
            }
            // The body is validated here even when the model is null. No transport error is
            // passed, so errorResponse depends only on the body's status and msg fields.
            val (errorResponse, respoString) = PayUWebService.responseValidator.validateResponse("status", 0, "msg", responseValue,request.postDataString,  null)
            // Every branch's result is passed on as PayuResponsePg?, and a null model from a
            // non-JSON body still reaches onResult.
            onResult.invoke(parsedModel as PayuResponsePg?, errorResponse, respoString)
        }
}
