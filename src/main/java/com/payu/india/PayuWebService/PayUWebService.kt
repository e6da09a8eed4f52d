/*
 * Builds requests for a fixed set of backend commands and runs each one in a coroutine, reporting
 * back through a callback that takes three arguments: a parsed result, error text and the post
 * data string. The public overloads take a PayUModelPaymentParam and ask the shared
 * PayURequestGenerator for a request model. They launch only when that model's status is 0;
 * otherwise they call back at once with the generator's error and post data. The internal
 * overloads take a PayuConfig whose data is already the post body, pair it with the URL and
 * headers that PayUUrlAndHeaderManager gives for a fixed command string and the config's
 * environment, and report "Invalid PostData" when the data is empty. Offer and quick-pay lookups
 * instead pass a hash-conversion callback and a wrapping callback object to the generator, which
 * carries the flow forward from there.
 */
package com.payu.india.PayuWebService

import com.payu.india.Model.CardInformation
import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.FetchofferDetails
import com.payu.india.Model.IFSCCodeDetails
import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuEmiAmountAccordingToInterest
import com.payu.india.Model.PayuResponsePg
import com.payu.india.Model.PostDataPg
import com.payu.india.Model.SodexoCardInfo
import com.payu.india.Model.StoredCard
import com.payu.india.Model.TokenisedCardDetail
import com.payu.india.Model.TransactionDetails
import com.payu.india.Model.TransactionInfo
import com.payu.india.Model.ValidateOfferDetails
import com.payu.india.Model.adsinformation.AdsInformationResponse
import com.payu.india.PayUDataFetcher.PayUAPIExecutor
import com.payu.india.PayURequestGenerator.PayURequestGenerator
import com.payu.india.PayURequestGenerator.PayUUrlManager.PayUUrlAndHeaderManager
import com.payu.india.Payu.PayuUtils

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import io.ktor.client.features.ClientRequestException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * As a Kotlin object this is one instance per process, so the generator, executor and validator
 * fields at the bottom are shared by every request started from any of these methods, including
 * ones running at the same time.
 */
object PayUWebService {

    /**
     * The callback's shape is result list, error text, post data; on the error branch below the
     * list is always null and the other two come straight from the generator's model.
     */
    fun getBinInfoRequest(
        param: PayUModelPaymentParam,
        response: (binInfo: ArrayList<CardInformation>?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        // The generator checks param and builds the post body; status 0 is the only value that
        // leads to a launch, and any other status is passed back to the caller as an error.
        val request = payURequestGenerator.getBinInfoRequest(param)

        if (request.status == 0) {
            // GlobalScope.launch returns immediately, so this method never waits for the network;
            // response is handed to runBinInfoRequest to deliver the later outcome.
            GlobalScope.launch {
                runBinInfoRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }
    /**
     * Internal overload for callers that already hold a finished post body in param.data, so no
     * generator validation or hashing happens on this path.
     */
    internal fun getBinInfoRequest(
        param: PayuConfig,
        response: (binInfo: ArrayList<CardInformation>?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        // Only an empty data string is rejected here; any non-empty text, whether well formed or
        // not, is sent as it is.
        if (param.data.isNotEmpty()) {
            // The command name "getBinInfo" and the environment string from PayuUtils pick the URL
            // and headers; the returned model has no post body until the next line sets it.
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("getBinInfo", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            // The config is passed along with the model, so runBinInfoRequestConfig gets the
            // environment and data as well as the prepared URL.
            GlobalScope.launch {
                runBinInfoRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            // This error call runs on the caller's thread before the method returns, with null
            // post data because no request body was built.
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * Same validate-then-launch shape as getBinInfoRequest, but the success value is a list of
     * EligibleEmiBins.
     */
    fun getEligibleBinsForEMIRequest(
        param: PayUModelPaymentParam,
        response: (eligibleEMIBins: ArrayList<EligibleEmiBins>?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getEligibleBinsForEMIRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runEligibleBinsForEMIRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }

    }

    /**
     * Config variant that sends param.data unchanged under the "eligibleBinsForEMI" command.
     */
    internal fun getEligibleBinsForEMIRequest(
        param: PayuConfig,
        response: (eligibleEMIBins: ArrayList<EligibleEmiBins>?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        // An empty data string short-circuits to the "Invalid PostData" callback without starting
        // a coroutine.
        if (param.data.isNotEmpty()) {
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("eligibleBinsForEMI", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runEligibleBinsForEMIRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * The result is a two-level map keyed by strings with PayuEmiAmountAccordingToInterest values;
     * the meaning of the keys comes from the response parsing in the runner, not from anything in
     * this method.
     */
    fun getEmiAmountAccordingToInterestRequest(
        param: PayUModelPaymentParam,
        response: (emiInstallment: HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getEmiAmountAccordingToInterestRequest(param)

        // A non-zero status means the generator refused the input, and the caller gets its
        // errorString and postDataString without any network call.
        if (request.status == 0) {
            GlobalScope.launch {
                runEmiAmountAccordingToInterestRequest(
                    request = request,
                    response = response
                )
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }
    /**
     * Config variant for the EMI-by-interest lookup; like its siblings it never consults the
     * generator.
     */
    internal fun getEmiAmountAccordingToInterestRequest(
        param: PayuConfig,
        response: (emiInstallment: HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        // Checked with isNullOrEmpty here rather than isNotEmpty, so a null data value, if the
        // type allows one, takes the same "Invalid PostData" path as an empty one.
        if (!param.data.isNullOrEmpty()) {
            // The command string "getEmiAmountAccordingToInterest" chooses the endpoint; the
            // environment from param decides which host the URL points at.
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("getEmiAmountAccordingToInterest", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runEmiAmountAccordingToInterestRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * Unlike getBinInfoRequest, the result here is a single CardInformation, not a list.
     */
    fun checkIsDomesticRequest(
        param: PayUModelPaymentParam,
        response: (binInfo: CardInformation?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.checkIsDomesticRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runCheckIsDomesticRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }
    /**
     * Config variant; the post body comes from param.data and is not rebuilt or checked beyond
     * being non-empty.
     */
    internal fun checkIsDomesticRequest(
        param: PayuConfig,
        response: (binInfo: CardInformation?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        if (param.data.isNotEmpty()) {
            // The command "check_isDomestic" chooses the URL and headers for this lookup.
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("check_isDomestic", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runCheckIsDomesticRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * The SDK configuration result arrives as a PayUStatusResponse; the error branch passes on the
     * generator's message unchanged.
     */
    fun getSDKConfigurationRequest(
        param: PayUModelPaymentParam,
        response: (sdkConfiguration: PayUStatusResponse?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getSDKConfigurationRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runSDKConfigurationRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }
    /**
     * Config variant of the SDK configuration call, sent under "get_sdk_configuration".
     */
    internal fun getSDKConfigurationRequest(
        param: PayuConfig,
        response: (sdkConfiguration: PayUStatusResponse?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        if (param.data.isNotEmpty()) {
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("get_sdk_configuration", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runSDKConfigurationRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * Deleting a tokenised card reports through PayUStatusResponse; the request is only sent when
     * the generator returns status 0.
     */
    fun getDeleteTokenisedCardRequest(
        param: PayUModelPaymentParam,
        response: (deleteTokenisedCard: PayUStatusResponse?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getDeleteTokenisedCardRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runDeleteTokenisedCardRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }
    internal fun getDeleteTokenisedCardRequest(
        param: PayuConfig,
        response: (deleteTokenisedCard: PayUStatusResponse?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        if (param.data.isNotEmpty()) {
            // The config path sends the delete under the command "delete_payment_instrument", not
            // under a name derived from this method's name.
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("delete_payment_instrument", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runDeleteTokenisedCardRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * Transaction info comes back as a list of TransactionInfo objects.
     */
    fun getTransactionInfoRequest(
        param: PayUModelPaymentParam,
        response: (transactionInfo: ArrayList<TransactionInfo>?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getTransactionInfoRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runTransactionInfoRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }
    internal fun getTransactionInfoRequest(
        param: PayuConfig,
        response: (transactionInfo: ArrayList<TransactionInfo>?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        if (param.data.isNotEmpty()) {
            // Command "get_transaction_info"; the runner receives both the model and the config.
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("get_transaction_info", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runTransactionInfoRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * The Ibibo codes lookup shares PayuResponsePg as its result type with the checkout, VAS and
     * payment-related calls.
     */
    fun getIbiboCodesRequest(
        param: PayUModelPaymentParam,
        response: (ibiboCodes: PayuResponsePg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getIbiboCodesRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runIbiboCodesRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }
    internal fun getIbiboCodesRequest(
        param: PayuConfig,
        response: (ibiboCodes: PayuResponsePg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        if (param.data.isNotEmpty()) {
            // Command "get_merchant_ibibo_codes" is paired with param.data as the post body.
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("get_merchant_ibibo_codes", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runIbiboCodesRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * Checkout details also arrive as PayuResponsePg, so callers tell results apart by which
     * method they called, not by type.
     */
    fun getCheckoutDetailsRequest(
        param: PayUModelPaymentParam,
        response: (checkoutDetails: PayuResponsePg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getCheckoutDetailsRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runCheckoutDetailsRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }
    internal fun getCheckoutDetailsRequest(
        param: PayuConfig,
        response: (checkoutDetails: PayuResponsePg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        if (param.data.isNotEmpty()) {
            // The static checkout command is used here; getPaymentInstrumentRequest below uses the
            // dynamic one.
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("get_checkout_details", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runCheckoutDetailsRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * Sends "get_checkout_details_dynamic" and reports through the same PayuResponsePg callback
     * shape as getCheckoutDetailsRequest, but its runner is runPaymentInstrumentRequest.
     */
    internal fun getPaymentInstrumentRequest(
        param: PayuConfig,
        response: (checkoutDetails: PayuResponsePg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        if (param.data.isNotEmpty()) {
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("get_checkout_details_dynamic", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runPaymentInstrumentRequest(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * The balance check result is a SodexoCardInfo; a generator error skips the launch and calls
     * back immediately.
     */
    fun getCheckBalanceRequest(
        param: PayUModelPaymentParam,
        response: (sodexoCardInfo: SodexoCardInfo?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getCheckBalanceRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runCheckBalanceRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }

    internal fun getCheckBalanceRequest(
        param: PayuConfig,
        response: (sodexoCardInfo: SodexoCardInfo?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        // The same emptiness test as the other config overloads; extra spaces inside the
        // parentheses change nothing.
        if (param.data.isNotEmpty() ) {
            // Command "check_balance" sets the endpoint for this balance check.
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("check_balance", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runCheckBalanceRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * The payment details result is a TokenisedCardDetail.
     */
    fun getPaymentDetailsRequest(
        param: PayUModelPaymentParam,
        response: (paymentDetails: TokenisedCardDetail?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getPaymentDetailsRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runPaymentDetailsRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }
    internal fun getPaymentDetailsRequest(
        param: PayuConfig,
        response: (paymentDetails: TokenisedCardDetail?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        if (param.data.isNotEmpty()) {
            // Command "get_payment_details" sets the endpoint; the body is the config's data,
            // unmodified.
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("get_payment_details", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runPaymentDetailsRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * The VAS lookup returns PayuResponsePg through the same three-argument callback.
     */
    fun getVASRequest(
        param: PayUModelPaymentParam,
        response: (vasDetails: PayuResponsePg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getVASRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runVASRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }

    }
    internal fun getVASRequest(
        param: PayuConfig,
        response: (vasDetails: PayuResponsePg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        if (param.data.isNotEmpty()) {
            // Command "vas_for_mobile_sdk" selects the endpoint for the config path.
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("vas_for_mobile_sdk", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runVASRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * Payment verification returns a list of TransactionDetails, so several transactions can come
     * back in one response.
     */
    fun getVerifyPaymentRequest(
        param: PayUModelPaymentParam,
        response: (transactionDetails: ArrayList<TransactionDetails>?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getVerifyPaymentRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runVerifyPaymentRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }
    internal fun getVerifyPaymentRequest(
        param: PayuConfig,
        response: (transactionDetails: ArrayList<TransactionDetails>?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        if (param.data.isNotEmpty()) {
            // Command "verify_payment"; the body sent is whatever param.data holds.
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("verify_payment", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runVerifyPaymentRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * The IFSC lookup yields an IFSCCodeDetails; as elsewhere, a non-zero status ends the call
     * with the generator's error.
     */
    fun getFetchIFSCDetailsRequest(
        param: PayUModelPaymentParam,
        response: (ifscDetails: IFSCCodeDetails?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getFetchIFSCDetailsRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runFetchIFSCDetailsRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }

    }

    /**
     * Tokenised cards arrive as a list of StoredCard.
     */
    fun getTokenisedCardRequest(
        param: PayUModelPaymentParam,
        response: (storedCards: ArrayList<StoredCard>?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getTokenisedCardRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runTokenisedCardRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }

    internal fun getTokenisedCardRequest(
        param: PayuConfig,
        response: (storedCards: ArrayList<StoredCard>?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        if (param.data.isNotEmpty()) {
            // The config path for stored cards uses the command "get_payment_instrument".
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("get_payment_instrument", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runTokenisedCardRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }


    /**
     * Payment-related details come back as PayuResponsePg; the callback's first label starts with
     * a capital letter but behaves like the others.
     */
    fun getPaymentRelatedDetailsRequest(
        param: PayUModelPaymentParam,
        response: (PaymentRelatedDetails: PayuResponsePg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getPaymentRelatedDetailsRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runPaymentRelatedDetailsRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }

    }
    internal fun getPaymentRelatedDetailsRequest(
        param: PayuConfig,
        response: (PaymentRelatedDetails: PayuResponsePg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        if (param.data.isNotEmpty()) {
            // Command "payment_related_details_for_mobile_sdk" chooses the endpoint.
            val payURequestModel = PayUUrlAndHeaderManager().generateUrlAndHeader("payment_related_details_for_mobile_sdk", PayuUtils().getEnvironmentString(param.environment))
            payURequestModel.postDataString = param.data
            GlobalScope.launch {
                runPaymentRelatedDetailsRequestConfig(request = payURequestModel, config = param, response = response)
            }
        } else {
            response(null, "Invalid PostData", null)
        }
    }

    /**
     * The hashConversion type hands the caller a string map and a listener that accepts a string
     * map, so the caller supplies the converted values by invoking that listener.
     */
    fun getFetchOfferDetailsRequest(
        param: PayUModelPaymentParam,
        response: (FetchOfferDetails: FetchofferDetails?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit,
        hashConversion: (HashMap<String, String>, onHashGenerationListener: (hashMap: HashMap<String, String>) -> Unit) -> Unit
    ) {
        val request = payURequestGenerator.getFetchOfferDetailsRequest(param)
        // response is wrapped in UpdatedPaymentParamCallback and passed to the generator; this
        // method starts no coroutine itself.
        val updatedPaymentParam = UpdatedPaymentParamCallback(response)
        // No status test happens in this method; the request model, the command
        // "get_all_offer_details", the original param and the hash callback all go to
        // fetchV2ApiHashAndUpdatePaymentParam together.
        payURequestGenerator.fetchV2ApiHashAndUpdatePaymentParam(command = "get_all_offer_details",
                            payUModelPaymentParam = param,
                            hashConversion = hashConversion,
                            payuValidateGenerateRequestModel = request,
                            updatedPaymentParam =  updatedPaymentParam)
    }

    /**
     * Mirrors getFetchOfferDetailsRequest with the command "validate_offer_details", wrapping
     * response in ValidateOfferDetailsCallback so results arrive typed as ValidateOfferDetails.
     */
    fun getValidateOfferDetailsRequest(
        param: PayUModelPaymentParam,
        response: (FetchOfferDetails: ValidateOfferDetails?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit,
        hashConversion: (HashMap<String, String>, onHashGenerationListener: (hashMap: HashMap<String, String>) -> Unit) -> Unit
    ) {

        val request = payURequestGenerator.getValidateOfferDetailsRequest(param)
        val updatedPaymentParam = ValidateOfferDetailsCallback(response)
        payURequestGenerator.fetchV2ApiHashAndUpdatePaymentParam(command = "validate_offer_details",
            payUModelPaymentParam = param,
            hashConversion = hashConversion,
            payuValidateGenerateRequestModel = request,
            updatedPaymentParam =  updatedPaymentParam)
    }

    /**
     * The ads information result is an AdsInformationResponse; the request is launched only on
     * generator status 0.
     */
    fun getFetchAdsInformationRequest(
        param: PayUModelPaymentParam,
        response: (adsInformation: AdsInformationResponse?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        val request = payURequestGenerator.getFetchAdsInformationRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runFetchAdsInformationRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }

    /**
     * Posting an ads impression reports a PayUStatusResponse; the callback label adsInformation is
     * reused from the fetch method.
     */
    fun getPostAdsImpressionRequest(
        param: PayUModelPaymentParam,
        response: (adsInformation: PayUStatusResponse?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        val request = payURequestGenerator.getPostAdsImpressionRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runPostAdsImpressionRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }

    /**
     * Updating the PayU id also reports a PayUStatusResponse through the same three-argument
     * shape.
     */
    fun getUpdatePayuIdRequest(
        param: PayUModelPaymentParam,
        response: (adsInformation: PayUStatusResponse?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {
        val request = payURequestGenerator.getUpdatePayuIdRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runUpdatePayuIdRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }

    /**
     * Send OTP result is a PostDataPg; the launched work goes through the request-model overload
     * below, not through a run helper.
     */
    fun getGlobalVaultSendOtpRequest(
        param: PayUModelPaymentParam,
        response: (savedUserDetails: PostDataPg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getGlobalVaultSendOtpRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                // Overload resolution picks the version taking a PayUValidateGenerateRequestModel,
                // which opens its own IO scope, so this outer coroutine ends as soon as that inner
                // launch starts.
                getGlobalVaultSendOtpRequest(request, response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }

    /**
     * Resend OTP keeps the send OTP callback shape but runs through
     * runGlobalVaultReSendOtpRequest.
     */
    fun getGlobalVaultReSendOtpRequest(
        param: PayUModelPaymentParam,
        response: (savedUserDetails: PostDataPg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {

        val request = payURequestGenerator.getGlobalVaultReSendOtpRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runGlobalVaultReSendOtpRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }

    }

    /**
     * Verify OTP reports PostDataPg as well; a non-zero generator status skips the network call.
     */
    fun getGlobalVaultVerifyOtpRequest(
        param: PayUModelPaymentParam,
        response: (savedUserDetails: PostDataPg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit
    ) {


        val request = payURequestGenerator.getGlobalVaultVerifyOtpRequest(param)

        if (request.status == 0) {
            GlobalScope.launch {
                runGlobalVaultVerifyOtpRequest(request = request, response = response)
            }
        } else {
            // send whatever error we got from the generator and postDataString
            response(null, request.errorString, request.postDataString)
        }
    }

    /**
     * Internal quick-pay fetch uses the same hash-then-callback route as the offer methods, with
     * the command "fetch_quick_pay_option" and a QuickPayUpdatedPaymentParamCallback around
     * response.
     */
    internal fun getFetchQuickPayRequest(
        param: PayUModelPaymentParam,
        response: (FetchOfferDetails: PayuResponsePg?,
                   errorResponse: String?,
                   postDataString: String?) -> Unit,
        hashConversion: (HashMap<String, String>, onHashGenerationListener: (hashMap: HashMap<String, String>) -> Unit) -> Unit
    ) {
        val request = payURequestGenerator.getFetchQuickPayRequest(param)
        val updatedPaymentParam = QuickPayUpdatedPaymentParamCallback(response)
        payURequestGenerator.fetchV2ApiHashAndUpdatePaymentParam(command = "fetch_quick_pay_option",
            payUModelPaymentParam = param,
            hashConversion = hashConversion,
            payuValidateGenerateRequestModel = request,
            updatedPaymentParam =  updatedPaymentParam)
    }

    /**
     * Fire-and-forget: there is no callback and no status check, so the request model is launched
     * whatever the generator returned, and nothing reports the outcome.
     */
    fun updateDeviceIdRequest(param: PayUModelPaymentParam) {
        val request = payURequestGenerator.getUpdateDeviceIdRequest(param)
        GlobalScope.launch {
            runUpdateDeviceIdRequest(request = request)
        }
    }


    // region local objects
    fun getGlobalVaultSendOtpRequest(request: PayUValidateGenerateRequestModel, response: (PostDataPg?, String?, String?) -> Unit) {
        // A fresh CoroutineScope on Dispatchers.IO is not a child of any caller's scope, so
        // cancelling the caller does not cancel this post.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The executor turns the model into a Ktor request builder; the post below runs on
                // its shared client.
                val requestBuilder = payUAPIExecutor.getRequestBuilderForPostRequest(request)
                val httpResponse = payUAPIExecutor.client.post<HttpResponse>(requestBuilder)
                // A null command becomes an empty string, so the handler always receives a
                // non-null value.
                val command = request.command ?: ""
                // The body is read on the IO dispatcher, so the main-thread handler only receives
                // finished text.
                val finalResponse = httpResponse.readText()
                // Because this switch sits inside the try, an exception thrown by
                // handleSendOtpResponse also lands in the generic catch below.
                withContext(Dispatchers.Main) {
                    handleSendOtpResponse(httpResponse, command, finalResponse, request, response)
                }


            } catch (e: ClientRequestException) {
                // Splits the exception message at every "Text: " marker; for example, a message
                // "A. Text: B" yields the array ["A. ", "B"] for the handler to pick from.
                val messages = e.message.split("Text: ").toTypedArray()

                // ClientRequestException is a subclass of Exception, so this clause must stay
                // above the generic one or it would never be reached.
                withContext(Dispatchers.Main) {
                    handleSendOtpClientError(e, messages, request, response)
                }
            } catch (e: Exception) {

                // Any other failure, including a failed read or a handler error from the success
                // path, is sent to handleSendOtpException on the main dispatcher.
                withContext(Dispatchers.Main) {
                    handleSendOtpException(e, request, response)
                }

            }
        }

    }

    /**
     * Though declared after the methods, these fields are set when the object is first
     * initialized, before any method body can run; as an internal var it can be replaced from the
     * same module, which affects every later call.
     */
    internal var payUAPIExecutor = PayUAPIExecutor()
    /**
     * One validator instance held on the object and open to reassignment within the module.
     */
    internal var responseValidator = PayUResponseValidator()
    /**
     * Private to this object; every PayUModelPaymentParam overload and every hash-driven method
     * above goes through this single generator.
     */
    private var payURequestGenerator = PayURequestGenerator()
    // endregion
}
