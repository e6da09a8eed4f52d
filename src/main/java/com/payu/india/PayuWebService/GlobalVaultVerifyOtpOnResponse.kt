/*
 * Turns the HTTP reply to a global vault verify OTP call into the callback's three values. For an
 * OK or Accepted status with a JSON body, the command string picks a parser that builds the
 * PostDataPg. Any other status leaves the data null and carries the status description as the
 * error message. In every case, the raw body, the request's postDataString and that message go
 * through the shared responseValidator. The pair it returns fills the callback's second and third
 * arguments beside the parsed data.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PostDataPg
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
import com.payu.india.Payu.PayuUtils
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import com.payu.india.PayUDataFetcher.PayUParser.json
import kotlinx.serialization.decodeFromString

/**
 * Api call for get global vault verify otp request. Response handler.
 *
 * Parses the response for OK and Accepted statuses; any other status is reported
 * with the status description as the error.
 *
 * @param response The http response.
 * @param command The command.
 * @param responseValue The response value.
 * @param request The request.
 * @param responseCallback The response callback.
 */
internal fun PayUWebService.getGlobalVaultVerifyOtpRequestOnResponse(
    response: HttpResponse,
    command: String,
    responseValue: String,
    request: PayUValidateGenerateRequestModel,
    responseCallback: (PostDataPg?, String?, String?) -> Unit
) {
    // Both are vals assigned exactly once in each branch of the when below, so a new branch must
    // set both or the code will not compile.
    val postData: PostDataPg?
    val exceptionMessage: String?
    when (response.status) {
        // Only 200 and 202 count as success; a 204 or a 404, for example, falls to the else branch
        // even when it carries a body.
        HttpStatusCode.OK, HttpStatusCode.Accepted -> {
            // The value the inner when yields is cast to PostDataPg?, so each parser's result is
            // taken as that shared type.
            postData = PayUDataParser().run {
                // A body that is not JSON skips parsing and gives null data while the error
                // message stays null, so the callback's other two values then come from the
                // validator alone.
                if (PayuUtils().isJsonString(responseValue)) {
                    // Each command maps to one parser, and the three sign-in OTP commands, verify
                    // included, share GlobalVaultSendOtpParser. Any unlisted command is decoded
                    // straight into PostDataPg with the shared json instance, so a new command
                    // needs its own branch here or it takes that generic path.
                    when (command) {
                        "get_sdk_configuration" -> GetSdkConfigParser().getParsedData(responseValue)
                        "fetch_quick_pay_option" -> QuickPayParser().getParsedData(responseValue)
                        "validate_offer_details" -> ValidateOfferDetailsParser().getParsedData(
                            responseValue
                        )

                        "check_isDomestic" -> CheckIsDomesticParser().getParsedData(responseValue)
                        "eligibleBinsForEMI" -> GetEligibleBinsForEMIParser().getParsedData(
                            responseValue
                        )

                        "get_merchant_ibibo_codes" -> GetIbiboCodesParser().getParsedData(
                            responseValue
                        )

                        "getBinInfo" -> GetBinInfoParser().getParsedData(responseValue)
                        "get_checkout_details" -> GetCheckoutDetailsParser().getParsedData(
                            responseValue
                        )

                        "get_checkout_details_dynamic" -> GetPaymentInstrumentParser()
                            .getParsedData(responseValue)

                        "get_payment_details" -> GetPaymentDetailsParser().getParsedData(
                            responseValue
                        )

                        "get_payment_instrument" -> GetTokenisedCardParser().getParsedData(
                            responseValue
                        )

                        "validate_fetch_assets" -> FetchAdsInformationParser().getParsedData(
                            responseValue
                        )

                        "payment_related_details_for_mobile_sdk" -> GetPaymentRelatedDetails().getParsedData(
                            responseValue
                        )

                        "checkoutx_IFSC" -> FetchIFSCDetailsParser().getParsedData(responseValue)
                        "get_all_offer_details" -> GetAllOfferDetailsParser().getParsedData(
                            responseValue
                        )

                        "getEmiAmountAccordingToInterest" -> GetEmiAmountAccordingToInterestParser()
                            .getParsedData(
                                responseValue
                            )

                        "verify_payment" -> VerifyPaymentParser().getParsedData(responseValue)
                        "send_sign_in_otp", "resend_sign_in_otp", "verify_sign_in_otp" ->
                            GlobalVaultSendOtpParser().getParsedData(responseValue)

                        "vas_for_mobile_sdk" -> VASForMobileSdkParser().getParsedData(responseValue)
                        "get_transaction_info" -> GetTransactionInfoParser().getParsedData(
                            responseValue
                        )

                        else -> json.decodeFromString<PostDataPg?>(responseValue)
                    }
                } else null
            } as PostDataPg?
            exceptionMessage = null
        }

        else -> {
            // No data is passed on for a failed status.
            postData = null
            // For a 404 this is the status description, such as "Not Found", which the validator
            // receives as the error message.
            exceptionMessage = response.status.description
        }
    }
    // The validator runs on every status and always gets the raw body, not the parsed data. The
    // field names and 0 match what the two exception handlers pass.
    val validatedIfResponse = PayUWebService.responseValidator.validateResponse(
        "status",
        0,
        "responseMessage",
        responseValue,
        request.postDataString,
        exceptionMessage
    )
    // Arguments follow the same order the exception handlers use, where the data slot is always
    // null.
    responseCallback.invoke(
        postData,
        validatedIfResponse.first,
        validatedIfResponse.second
    )
}
