/*
 * Sends a raw response to the parser for the named command and returns its result typed as the
 * caller's T. getParsedData first returns null for text that is not JSON, then matches the command
 * against a fixed table, where several commands share a parser. Any command not in the table goes
 * to parseData, which decodes the whole body straight into T. Both functions are inline with
 * reified T so that parseData can find T's serializer at the call site. The command parsers
 * instead take an erased T and cast to it.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Payu.PayuUtils
import kotlinx.serialization.decodeFromString

class PayUDataParser {

    inline fun <reified T> getParsedData (command: String, responseString: String): T? {
        val value = PayuUtils().isJsonString(responseString)
        // Callers get null for text that is not JSON, before any command parser runs.
        if (!value) return null

        // The command match is exact and case-sensitive, so "getbininfo" would not reach
        // GetBinInfoParser and would go to parseData instead.
        val finalModel: T? = when(command) {

            "verify_payment" ->
                VerifyPaymentParser().getParsedData<T>(responseString)

            "get_transaction_info" -> {
                GetTransactionInfoParser().getParsedData<T>(responseString)
            }

            "get_payment_details" ->
                GetPaymentDetailsParser().getParsedData<T>(responseString)


            "get_payment_instrument" -> {
                GetTokenisedCardParser().getParsedData<T>(responseString)
            }

            "get_merchant_ibibo_codes" -> {
                GetIbiboCodesParser().getParsedData<T>(responseString)
            }

            "get_checkout_details" ->
                GetCheckoutDetailsParser().getParsedData<T>(responseString)

            "get_checkout_details_dynamic" ->
                GetPaymentInstrumentParser().getParsedData<T>(responseString)

            "get_all_offer_details" ->
                GetAllOfferDetailsParser().getParsedData<T>(responseString)

            "validate_offer_details" ->
                ValidateOfferDetailsParser().getParsedData<T>(responseString)

            "getEmiAmountAccordingToInterest" -> {
                GetEmiAmountAccordingToInterestParser().getParsedData<T>(responseString)
            }
            "eligibleBinsForEMI" -> {
                GetEligibleBinsForEMIParser().getParsedData<T>(responseString)
            }

            "getBinInfo" -> {
                GetBinInfoParser().getParsedData<T>(responseString)
            }

            "verify_sign_in_otp" -> {
                // verify_sign_in_otp uses the same parser as send and resend, so all three give
                // the same PostDataPg shape.
                GlobalVaultSendOtpParser().getParsedData<T>(responseString)
            }

            "send_sign_in_otp", "resend_sign_in_otp" -> {
                GlobalVaultSendOtpParser().getParsedData<T>(responseString)
            }

            "fetch_quick_pay_option" -> {
                QuickPayParser().getParsedData<T>(responseString)
            }

            "checkoutx_IFSC" -> {
                FetchIFSCDetailsParser().getParsedData<T>(responseString)
            }

            "get_sdk_configuration" -> {
                GetSdkConfigParser().getParsedData<T>(responseString)
            }

            "vas_for_mobile_sdk" -> {
                VASForMobileSdkParser().getParsedData<T>(responseString)
            }

            "payment_related_details_for_mobile_sdk" -> {
                GetPaymentRelatedDetails().getParsedData<T>(responseString)
            }

            "validate_fetch_assets" -> {
                FetchAdsInformationParser().getParsedData<T>(responseString)
            }

            "check_isDomestic" -> {
                CheckIsDomesticParser().getParsedData<T>(responseString)
            }

            else -> return parseData<T>(responseString)
        }

        return finalModel
    }

    inline fun <reified T> parseData(responseData: String): T {
        // decodeFromString throws when the body does not fit T, so an unlisted command with a
        // mismatched type fails with an exception instead of returning null.
        return json.decodeFromString<T>(responseData)
    }
}
