/*
 * Turns the HTTP response of a command request into a callback with a parsed model plus the shared
 * validator's two strings. A status other than 200 or 202 skips parsing and reports through the
 * validator with the status description as the error. Otherwise the body is parsed by the parser
 * chosen for the command string and then validated with no error text. On either path the callback
 * runs once, unless parsing throws.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.IFSCCodeDetails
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

import kotlinx.serialization.decodeFromString

/**
 * `responseValue` must be the body text of `response`: the status is read from `response`, but
 * only `responseValue` is parsed and validated.
 */
internal fun handleFetchIfscDetailsResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    getIfscRequestModel: PayUValidateGenerateRequestModel,
    callback: (ifscCodeDetails: IFSCCodeDetails?, errorResponse: String?, respoString: String?) -> Unit
) {

    // Only 200 OK and 202 Accepted count as success. For example, 201 or 204 still take this error
    // branch, even though they are success codes.
    if (response.status != HttpStatusCode.OK && response.status != HttpStatusCode.Accepted) {
        // Unlike the exception path, the body is passed here, and the status text (for example
        // "Not Found" for 404) is the error message.
        val responseValidatorPair = PayUWebService.responseValidator.validateResponse(
            "status",
            0,
            "msg",
            responseValue,
            getIfscRequestModel.postDataString,
            response.status.description
        )

        // The result is always null here, so callers must read the error from the validator's
        // first string.
        callback(null, responseValidatorPair.first, responseValidatorPair.second)
        // Without this return, a failed response would also be parsed and the callback would run a
        // second time.
        return
    }

    PayUDataParser()
    var ifsCCodeDetails: IFSCCodeDetails? = null

    // Commands without a dedicated parser fall back to plain JSON decoding
    ifsCCodeDetails = (if (!PayuUtils().isJsonString(responseValue)) null else when (command) {
        "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(
            responseValue
        )

        "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" -> GlobalVaultSendOtpParser().getParsedData(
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

        else -> json.decodeFromString<IFSCCodeDetails?>(responseValue)
    }) as IFSCCodeDetails?
    val responseValidatorPair = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "msg",
        responseValue,
        getIfscRequestModel.postDataString,
        null
    )

    // A null model with a validator result is still possible on this path, for example when the
    // body is not JSON.
    callback(ifsCCodeDetails, responseValidatorPair.first, responseValidatorPair.second)
}
