/*
 * Turns a PayUModelPaymentParam into a ready-to-send PayUValidateGenerateRequestModel for each
 * PayU API command. Each public request builder follows the same path. It first runs a validator
 * that returns an error string. An empty string lets PayUUrlAndHeaderManager build the url and
 * headers for the command and the params' environment, and a params generator then fills
 * postDataString on that same model. Any other text comes back as a model carrying only that error
 * with status 1. The class holds no fields and creates fresh validators, managers and generators
 * on every call, while fetchV2ApiHashAndUpdatePaymentParam adds a second, callback-driven step
 * that fills the body of three V2 commands and signs their headers with a hash computed by the
 * caller.
 */
package com.payu.india.PayURequestGenerator

import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Model.PayUValidateGenerateRequestModel
import com.payu.india.PayURequestGenerator.PayURequestParams.PayUCardParamsGenerator
import com.payu.india.PayURequestGenerator.PayURequestParams.PayUSDKParamsGenerator
import com.payu.india.PayURequestGenerator.PayURequestParams.PayUV2ParamsGenerator.PayUAdsParamGenerator
import com.payu.india.PayURequestGenerator.PayURequestParams.PayUV2ParamsGenerator.PayUGlobalVaultParamGenerator
import com.payu.india.PayURequestGenerator.PayURequestParams.PayUV2ParamsGenerator.PayUOffersParamsGenerator
import com.payu.india.PayURequestGenerator.PayUUrlManager.PayUUrlAndHeaderManager
import com.payu.india.PayURequestGenerator.PayUValidations.PayUCardValidation
import com.payu.india.PayURequestGenerator.PayUValidations.PayUGlobalVaultValidation
import com.payu.india.PayURequestGenerator.PayUValidations.PayURequestValidation
import com.payu.india.PayURequestGenerator.PayUValidations.PayUSDKValidation
import com.payu.india.Payu.PayUV2Utils
import com.payu.india.Payu.PayuUtils

/**
 * Validates payment params and builds the url, headers and post data for the PayU API requests.
 */
class PayURequestGenerator  {


    /**
     * Builds the getBinInfo request: PayUCardValidation checks the params, and the same command
     * string is then passed both to the url manager and to the card params generator, so url and
     * body describe one command.
     */
    fun getBinInfoRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val validateGetBinInfo = PayUCardValidation().validateGetBinInfo(payUModelPaymentParam)

        // An empty string means every check passed; any other text is the error message handed
        // back to the caller unchanged.
        if (validateGetBinInfo.isEmpty()) {
            // The manager returns a fresh model holding the url and headers for the command in the
            // payment params' environment; the post data is written onto that model afterwards.
            val payUValidateGenerateRequestModel = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("getBinInfo", payUModelPaymentParam.environment)
            payUValidateGenerateRequestModel.postDataString = PayUCardParamsGenerator()
                .generateBinInfoParam(
                    payUModelPaymentParam, "getBinInfo"
                )
            // The model returned is the one the manager created, now carrying the generated post
            // data as well.
            return payUValidateGenerateRequestModel
        } else {
            // On failure no url or headers are built at all; the error string alone goes into the
            // error model.
            return getPayURequestModelWithError(validateGetBinInfo)
        }
    }

    /**
     * Builds the eligibleBinsForEMI request, gated by the card validation for eligible EMI bins
     * and encoded by the matching card params generator under the same command string.
     */
    fun getEligibleBinsForEMIRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val validateBinsForEMI = PayUCardValidation().validateGetEligibleBinsForEMI(payUModelPaymentParam)

        if (validateBinsForEMI.isEmpty()) {
            val payUValidateGenerateRequestModel = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("eligibleBinsForEMI", payUModelPaymentParam.environment)
            payUValidateGenerateRequestModel.postDataString = PayUCardParamsGenerator()
                .generateEligibleBinsForEMIParam(
                    payUModelPaymentParam, "eligibleBinsForEMI"
                )

            return payUValidateGenerateRequestModel
        } else {
            return getPayURequestModelWithError(validateBinsForEMI)
        }
    }

    /**
     * Builds the getEmiAmountAccordingToInterest request; its validator and params generator both
     * come from the card classes, and a non-empty validation result skips url building entirely.
     */
    fun getEmiAmountAccordingToInterestRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val emiAccordingToInterestParams = PayUCardValidation().validateGetEmiAmountAccordingToInterest(payUModelPaymentParam)

        if (emiAccordingToInterestParams.isEmpty()) {
            val payUValidateGenerateRequestModel = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("getEmiAmountAccordingToInterest", payUModelPaymentParam.environment)
            payUValidateGenerateRequestModel.postDataString =
                PayUCardParamsGenerator().generateEMIAccordingToInterestParams(
                    payUModelPaymentParam, "getEmiAmountAccordingToInterest"
                )
            return payUValidateGenerateRequestModel
        } else {
            return getPayURequestModelWithError(emiAccordingToInterestParams)
        }
    }

    /**
     * Builds the check_isDomestic request from card validation and card params; on failure only
     * the error model is produced.
     */
    fun checkIsDomesticRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val isDomesticParams = PayUCardValidation().validateCheckIsDomestic(payUModelPaymentParam)

        if (isDomesticParams.isEmpty()) {
            val payUValidateGenerateRequestModel = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("check_isDomestic", payUModelPaymentParam.environment)
            payUValidateGenerateRequestModel.postDataString = PayUCardParamsGenerator().generateCheckIsDomesticParams(
                payUModelPaymentParam, "check_isDomestic"
            )
            return payUValidateGenerateRequestModel
        } else {
            return getPayURequestModelWithError(isDomesticParams)
        }
    }

    /**
     * Builds the get_sdk_configuration request; it needs only the basic validation, which the
     * ibibo codes, VAS and payment related details requests share, and its post data comes from
     * the SDK params generator.
     */
    fun getSDKConfigurationRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val payuBasicValidation = PayURequestValidation().payuBasicValidation(payUModelPaymentParam)

        if (payuBasicValidation.isEmpty()) {
            val getSDKconfigUrlAndHeader = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("get_sdk_configuration", payUModelPaymentParam.environment)
            getSDKconfigUrlAndHeader.postDataString = PayUSDKParamsGenerator()
                .generateGetSDKConfigParams(
                    payUModelPaymentParam, "get_sdk_configuration"
                )
            return getSDKconfigUrlAndHeader
        } else {
            return getPayURequestModelWithError(payuBasicValidation)
        }
    }

    /**
     * Builds the delete_payment_instrument request for a tokenised card, validated by
     * PayUCardValidation and encoded by the card params generator.
     */
    fun getDeleteTokenisedCardRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val deleteCardParams = PayUCardValidation().validateDeleteTokenisedCard(payUModelPaymentParam)

        if (deleteCardParams.isEmpty()) {

            val payUValidateGenerateRequestModel = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("delete_payment_instrument", payUModelPaymentParam.environment)
            payUValidateGenerateRequestModel.postDataString = PayUCardParamsGenerator()
                .generateDeleteTokenisedCardparams(
                    payUModelPaymentParam, "delete_payment_instrument"
                )
            return payUValidateGenerateRequestModel
        } else {
            return getPayURequestModelWithError(deleteCardParams)
        }
    }

    /**
     * Builds the get_transaction_info request; the checks come from PayUSDKValidation rather than
     * the card or basic validators, and the SDK params generator writes the body.
     */
    fun getTransactionInfoRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val getTransactionInfoParams = PayUSDKValidation().validateGetTransactionInfo(payUModelPaymentParam)

        if (getTransactionInfoParams.isEmpty()) {
            val getTransactionInfoUrlAndHeader = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("get_transaction_info", payUModelPaymentParam.environment)
            getTransactionInfoUrlAndHeader.postDataString =
                PayUSDKParamsGenerator().generateGetTransactionInfoParams(
                    payUModelPaymentParam, "get_transaction_info"
                )
            return getTransactionInfoUrlAndHeader
        } else {
            return getPayURequestModelWithError(getTransactionInfoParams)
        }
    }

    /**
     * Builds the get_merchant_ibibo_codes request after the basic validation, with post data from
     * the SDK params generator.
     */
    fun getIbiboCodesRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val payuBasicValidation = PayURequestValidation().payuBasicValidation(payUModelPaymentParam)

        if (payuBasicValidation.isEmpty()) {
            val ibiboUrlandHeader = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("get_merchant_ibibo_codes", payUModelPaymentParam.environment)
            ibiboUrlandHeader.postDataString =
                PayUSDKParamsGenerator().generateGetIbiboCodesParams(
                    payUModelPaymentParam, "get_merchant_ibibo_codes"
                )
            return ibiboUrlandHeader
        } else {
            return getPayURequestModelWithError(payuBasicValidation)
        }

    }

    /**
     * Builds the get_checkout_details request, validated by PayUSDKValidation and encoded by the
     * SDK params generator.
     */
    fun getCheckoutDetailsRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val checkoutDetailsParams = PayUSDKValidation().validateGetCheckoutDetails(payUModelPaymentParam)

        if (checkoutDetailsParams.isEmpty()) {
            val checkoutDetailsUrlAndHeader = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("get_checkout_details", payUModelPaymentParam.environment)
            checkoutDetailsUrlAndHeader.postDataString =
                PayUSDKParamsGenerator().generateGetCheckoutDetailsParams(
                    payUModelPaymentParam, "get_checkout_details"
                )
            return checkoutDetailsUrlAndHeader
        } else {
            return getPayURequestModelWithError(checkoutDetailsParams)
        }
    }

    /**
     * Builds the check_balance request; card validation gates it and the card params generator
     * writes the body.
     */
    fun getCheckBalanceRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call

        val checkBalanceValidation = PayUCardValidation().validateCheckBalance(payUModelPaymentParam)

        if (checkBalanceValidation.isEmpty()) {
            val checkBalanceUrlAndHeader = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("check_balance", payUModelPaymentParam.environment)
            checkBalanceUrlAndHeader.postDataString =
                PayUCardParamsGenerator().generateCheckBalanceParams(
                    payUModelPaymentParam, "check_balance"
                )
            return checkBalanceUrlAndHeader
        } else {
            return getPayURequestModelWithError(checkBalanceValidation)
        }
    }

    /**
     * Builds the get_payment_details request, validated and encoded by the card classes under the
     * same command string.
     */
    fun getPaymentDetailsRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val paymentDetailsParams = PayUCardValidation().validateGetPaymentDetails(payUModelPaymentParam)

        if (paymentDetailsParams.isEmpty()) {
            val paymentDetailsUrlAndHeader = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("get_payment_details", payUModelPaymentParam.environment)
            paymentDetailsUrlAndHeader.postDataString =
                PayUCardParamsGenerator().generateGetPaymentDetailsParams(
                    payUModelPaymentParam, "get_payment_details"
                )
            return paymentDetailsUrlAndHeader
        } else {
            return getPayURequestModelWithError(paymentDetailsParams)
        }
    }

    /**
     * Builds the vas_for_mobile_sdk request; only the basic validation is run before the SDK
     * params generator writes the body.
     */
    fun getVASRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val payuBasicValidation = PayURequestValidation().payuBasicValidation(payUModelPaymentParam)

        if (payuBasicValidation.isEmpty()) {
            val vasUrlAndHeader = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("vas_for_mobile_sdk", payUModelPaymentParam.environment)
            vasUrlAndHeader.postDataString =
                PayUSDKParamsGenerator().generateVASParam(
                    payUModelPaymentParam, "vas_for_mobile_sdk"
                )
            return vasUrlAndHeader
        } else {
            return getPayURequestModelWithError(payuBasicValidation)
        }
    }

    /**
     * Builds the verify_payment request, gated by PayUSDKValidation and encoded by the SDK params
     * generator.
     */
    fun getVerifyPaymentRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val verifyPaymentParam = PayUSDKValidation().validateVerifyPayment(payUModelPaymentParam)

        if (verifyPaymentParam.isEmpty()) {
            val verifyPaymentUrlAndHeader = PayUUrlAndHeaderManager()
                .generateUrlAndHeader("verify_payment", payUModelPaymentParam.environment)
            verifyPaymentUrlAndHeader.postDataString =
                PayUSDKParamsGenerator().generateVerifyPaymentParam(
                    payUModelPaymentParam, "verify_payment"
                )
            return verifyPaymentUrlAndHeader
        } else {
            return getPayURequestModelWithError(verifyPaymentParam)
        }
    }

    /**
     * Builds the checkoutx_IFSC request, which differs from the other builders in how its model is
     * made.
     */
    fun getFetchIFSCDetailsRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val ifscDetailsParam = PayUSDKValidation().validateFetchIFSCDetails(payUModelPaymentParam)

        if (ifscDetailsParam.isEmpty()) {
            // The url manager builds the whole model from the command and the full payment params,
            // so no post data is set in this method.
            return PayUUrlAndHeaderManager()
                .generateCommandBasedUrls("checkoutx_IFSC", payUModelPaymentParam)
        } else {
            return getPayURequestModelWithError(ifscDetailsParam)
        }
    }

    /**
     * Builds the get_payment_instrument request for tokenised cards, validated by the card
     * validation and encoded by the card params generator.
     */
    fun getTokenisedCardRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val getTokenisedCardParam = PayUCardValidation().validateTokenisedCard(payUModelPaymentParam)

        if (getTokenisedCardParam.isEmpty()) {
            val getTokenisedCardUrlAndHeader = PayUUrlAndHeaderManager()
                .generateUrlAndHeader(
                    "get_payment_instrument",
                    payUModelPaymentParam.environment
                )
            getTokenisedCardUrlAndHeader.postDataString =
                PayUCardParamsGenerator().generateGetTokenisedCardParam(
                    payUModelPaymentParam, "get_payment_instrument"
                )
            return getTokenisedCardUrlAndHeader
        } else {
            return getPayURequestModelWithError(getTokenisedCardParam)
        }
    }

    /**
     * Builds the payment_related_details_for_mobile_sdk request after the basic validation, with
     * post data from the SDK params generator.
     */
    fun getPaymentRelatedDetailsRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val payuBasicValidation = PayURequestValidation().payuBasicValidation(payUModelPaymentParam)

        if (payuBasicValidation.isEmpty()) {
            val paymentRelatedUrlAndHeader = PayUUrlAndHeaderManager()
                .generateUrlAndHeader(
                    "payment_related_details_for_mobile_sdk",
                    payUModelPaymentParam.environment
                )
            paymentRelatedUrlAndHeader.postDataString =
                PayUSDKParamsGenerator().generateGetPaymentRelatedDetailsParam(
                    payUModelPaymentParam, "payment_related_details_for_mobile_sdk"
                )
            return paymentRelatedUrlAndHeader
        } else {
            return getPayURequestModelWithError(payuBasicValidation)
        }
    }

    /**
     * Builds the get_all_offer_details request with V2 url and headers after the basic V2
     * validation. No post data is set here; fetchV2ApiHashAndUpdatePaymentParam fills the body and
     * signs the headers for this command when given the returned model.
     */
    fun getFetchOfferDetailsRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        val payuBasicV2Validation = PayURequestValidation().payuBasicV2Validation(payUModelPaymentParam)
        if (payuBasicV2Validation.isEmpty()) {
            val fetchAllOfferDetailUrlAndHeader = PayUUrlAndHeaderManager()
                .generateV2UrlAndHeader("get_all_offer_details", payUModelPaymentParam.environment)
            return fetchAllOfferDetailUrlAndHeader
        } else {
            return getPayURequestModelWithError(payuBasicV2Validation)
        }
    }

    /**
     * Builds the validate_offer_details request with V2 url and headers after PayUSDKValidation's
     * offer checks; as with get_all_offer_details, the body and signature are added by
     * fetchV2ApiHashAndUpdatePaymentParam, which runs the same validator again.
     */
    fun getValidateOfferDetailsRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val validateOfferDetailsParam = PayUSDKValidation().validateValidateOfferDetails(payUModelPaymentParam)

        if (validateOfferDetailsParam.isEmpty()) {
            val validateOfferDetailsUrlAndHeader = PayUUrlAndHeaderManager()
                .generateV2UrlAndHeader("validate_offer_details", payUModelPaymentParam.environment)
            return validateOfferDetailsUrlAndHeader
        } else {
            return getPayURequestModelWithError(validateOfferDetailsParam)
        }
    }

    /**
     * Builds the validate_fetch_assets request with V2 url and headers after the basic V2
     * validation; the ads params generator takes only the payment params, with no command string.
     */
    fun getFetchAdsInformationRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        val payuBasicV2Validation = PayURequestValidation().payuBasicV2Validation(payUModelPaymentParam)
        if (payuBasicV2Validation.isEmpty()) {
            val fetchAllOfferDetailUrlAndHeader = PayUUrlAndHeaderManager()
                .generateV2UrlAndHeader("validate_fetch_assets", payUModelPaymentParam.environment)
            fetchAllOfferDetailUrlAndHeader.postDataString =
                PayUAdsParamGenerator().generateFetchAdsInformationParam(payUModelPaymentParam)
            return fetchAllOfferDetailUrlAndHeader
        } else {
            return getPayURequestModelWithError(payuBasicV2Validation)
        }
    }

    /**
     * Builds the post_ads_impression request with V2 url and headers, gated by PayUSDKValidation
     * and encoded by the ads params generator.
     */
    fun getPostAdsImpressionRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {

        //Validation checks before api call
        val validateAdsImpressionParam = PayUSDKValidation().validatePostAdsImpression(payUModelPaymentParam)

        if (validateAdsImpressionParam.isEmpty()) {
            val postAdsImpressionUrlAndHeader = PayUUrlAndHeaderManager()
                .generateV2UrlAndHeader("post_ads_impression", payUModelPaymentParam.environment)
            postAdsImpressionUrlAndHeader.postDataString =
                PayUAdsParamGenerator().generatePostAdsImpressionParam(payUModelPaymentParam)
            return postAdsImpressionUrlAndHeader
        } else {
            return getPayURequestModelWithError(validateAdsImpressionParam)
        }
    }


    /**
     * Builds the update_payu_id request; the SDK validation gates it, and the body comes from the
     * ads params generator on the V2 url and headers.
     */
    fun getUpdatePayuIdRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val validateUpdatePayuIdParam = PayUSDKValidation().validateUpdatePayuIdRequest(payUModelPaymentParam)
        if (validateUpdatePayuIdParam.isEmpty()) {
            val updatePayuIdParamUrAndHeader = PayUUrlAndHeaderManager()
                .generateV2UrlAndHeader("update_payu_id", payUModelPaymentParam.environment)
            updatePayuIdParamUrAndHeader.postDataString =
                PayUAdsParamGenerator().generateUpdatePayuIdParam(payUModelPaymentParam)
            return updatePayuIdParamUrAndHeader
        } else {
            return getPayURequestModelWithError(validateUpdatePayuIdParam)
        }
    }


    /**
     * Builds the send_sign_in_otp request; its only gate is the phone number check from PayuUtils,
     * after which the global vault params generator writes the body on the V2 url and headers.
     */
    fun getGlobalVaultSendOtpRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val validatePhoneNumber = PayuUtils().validatePhoneNumber(payUModelPaymentParam.phoneNumber)
        if (validatePhoneNumber.isEmpty()) {
            val sendOtpUrlAndHeader = PayUUrlAndHeaderManager()
                .generateV2UrlAndHeader("send_sign_in_otp", payUModelPaymentParam.environment)
            sendOtpUrlAndHeader.postDataString =
                PayUGlobalVaultParamGenerator().generateGlobalVaultSendOtpParam(payUModelPaymentParam)
            return sendOtpUrlAndHeader
        } else {
            return getPayURequestModelWithError(validatePhoneNumber)
        }
    }

    /**
     * Builds the resend_sign_in_otp request; the uuid must be present, it is sent as a header on
     * top of the params-based V2 url and headers, and the body reuses the send OTP params
     * generator.
     */
    fun getGlobalVaultReSendOtpRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {

        //Validation checks before api call
        val validateUUID = PayuUtils().isNullOrEmpty(payUModelPaymentParam.uuid, "UUID")
        if (validateUUID.isEmpty()) {
            val reSendOtpHeaderUrlAndHeader = PayUUrlAndHeaderManager()
                .generateV2UrlAndHeaderWithParameters(
                    "resend_sign_in_otp",
                    payUModelPaymentParam.environment, payUModelPaymentParam
                )
            // If the manager produced no header map, the uuid header is skipped and the headers
            // stay null; otherwise the same map, now with uuid, is stored back on the model.
            val reSendOtpHeader = reSendOtpHeaderUrlAndHeader.headers
            reSendOtpHeader?.put("uuid", payUModelPaymentParam.uuid.toString())
            reSendOtpHeaderUrlAndHeader.headers = reSendOtpHeader
            // The resend body is built by the same generator as send_sign_in_otp, so both requests
            // carry the same fields.
            reSendOtpHeaderUrlAndHeader.postDataString =
                PayUGlobalVaultParamGenerator().generateGlobalVaultSendOtpParam(
                    payUModelPaymentParam
                )
            return reSendOtpHeaderUrlAndHeader
        } else {
            return getPayURequestModelWithError(validateUUID)
        }
    }

    /**
     * Builds the verify_sign_in_otp request, gated by the global vault OTP validation and encoded
     * by the global vault params generator.
     */
    fun getGlobalVaultVerifyOtpRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val verifyOtpParam = PayUGlobalVaultValidation().validateGlobalVaultVerifyOtpRequest(payUModelPaymentParam)
        if (verifyOtpParam.isEmpty()) {
            val verifyOtpUrlAndHeader = PayUUrlAndHeaderManager()
                .generateV2UrlAndHeader("verify_sign_in_otp", payUModelPaymentParam.environment)
            verifyOtpUrlAndHeader.postDataString =
                PayUGlobalVaultParamGenerator().generateGlobalVaultVerifyOtpParam(
                    payUModelPaymentParam
                )
            return verifyOtpUrlAndHeader
        } else {
            return getPayURequestModelWithError(verifyOtpParam)
        }
    }

    /**
     * Builds the fetch_quick_pay_option request with body from the global vault generator;
     * fetchV2ApiHashAndUpdatePaymentParam produces the same body again for this command and adds
     * the signed headers.
     */
    fun getFetchQuickPayRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {

        //Validation checks before api call
        val fetchQuickPayParam = PayUGlobalVaultValidation().validateGlobalVaultQuickPay(payUModelPaymentParam)

        if (fetchQuickPayParam.isEmpty()) {
            val fetchQuickPayUrlAndHeader = PayUUrlAndHeaderManager()
                .generateV2UrlAndHeader("fetch_quick_pay_option", payUModelPaymentParam.environment)
            fetchQuickPayUrlAndHeader.postDataString =
                PayUGlobalVaultParamGenerator().generateFetchQuickPayParam(
                    payUModelPaymentParam
                )
            return fetchQuickPayUrlAndHeader
        } else {
            return getPayURequestModelWithError(fetchQuickPayParam)

        }
    }

    /**
     * Builds the update_device_id request, validated by PayUSDKValidation and encoded by the SDK
     * params generator on the V2 url and headers.
     */
    fun getUpdateDeviceIdRequest(payUModelPaymentParam: PayUModelPaymentParam): PayUValidateGenerateRequestModel {
        //Validation checks before api call
        val errorAndValidation = PayUSDKValidation().validateUpdateDeviceIdRequest(payUModelPaymentParam)
        if (errorAndValidation.isEmpty()) {
            val updateDeviceIpAndHeader = PayUUrlAndHeaderManager()
                .generateV2UrlAndHeader("update_device_id", payUModelPaymentParam.environment)
            updateDeviceIpAndHeader.postDataString =
                PayUSDKParamsGenerator().generateUpdateDeviceIdParam(payUModelPaymentParam)
            return updateDeviceIpAndHeader
        } else {
            return getPayURequestModelWithError(errorAndValidation)
        }

    }


    // Generates the V2 API hash and sets the post data and signed headers on the request.
    fun fetchV2ApiHashAndUpdatePaymentParam(
        command: String,
        payUModelPaymentParam: PayUModelPaymentParam,
        hashConversion: (HashMap<String, String>, (HashMap<String, String>) -> Unit) -> Unit,
        payuValidateGenerateRequestModel: PayUValidateGenerateRequestModel,
        updatedPaymentParam: (String?, String?, PayUValidateGenerateRequestModel?) -> Unit
    ) {
        // Validate the key.
        val key = payUModelPaymentParam.key
        // A missing key is reported through updatedPaymentParam, and nothing is signed.
        if (key.isNullOrEmpty()) {
            // A missing key stops the flow before any validation; the callback gets no command and
            // no model, only the message.
            updatedPaymentParam(null, "Key is missing,", null)
            return
        }

        // Validate command-specific fields.
        var validationError = ""
        // Only the three V2 commands below are validated; any other command adds nothing here and
        // is turned away later, when no post params are produced for it.
        when (command) {
            "validate_offer_details" -> {
                validationError += PayUSDKValidation().validateValidateOfferDetails(payUModelPaymentParam)
            }
            "get_all_offer_details" -> {
                validationError += PayURequestValidation().payuBasicV2Validation(payUModelPaymentParam)
            }
            "fetch_quick_pay_option" -> {
                validationError += PayUGlobalVaultValidation().validateGlobalVaultQuickPay(payUModelPaymentParam)
            }
        }

        // Any validation text goes straight to the callback, and the caller's model is left
        // without post data or signed headers.
        if (validationError.isNotEmpty()) {
            updatedPaymentParam(null, validationError, null)
            return
        }

        // Generate command-specific post parameters.
        var postParam = ""
        // The generated body is also what the header params below are derived from, so the sent
        // post data and the signing string come from the same string.
        when (command) {
            "validate_offer_details" -> {
                postParam += PayUOffersParamsGenerator().generateValidateOfferDetailsParam(payUModelPaymentParam)
            }
            "get_all_offer_details" -> {
                postParam += PayUOffersParamsGenerator().generateGetAllOfferDetailsParam(payUModelPaymentParam)
            }
            "fetch_quick_pay_option" -> {
                postParam += PayUGlobalVaultParamGenerator().generateFetchQuickPayParam(payUModelPaymentParam)
            }
        }

        // Set the post parameters in the payUValidateGenerateRequestModel.
        if (postParam.isEmpty()) {
            // For example, command "update_payu_id" passes validation with an empty error, yields
            // an empty postParam here, and ends with the callback getting (null, "Post params are
            // missing, ", null).
            updatedPaymentParam(null, "Post params are missing, ",  null)
            return
        } else {
            // The body is stored on the caller's model before hashing, so it stays set even if a
            // later step stops the flow.
            payuValidateGenerateRequestModel.postDataString = postParam
        }

        // Generate the V2 API header parameters.
        val payUV2ApiHeaderParam = PayUV2Utils().getV2APIHeaderParams(postParam)
        // Stops on an error from the header builder, before any hash is requested.
        if (payUV2ApiHeaderParam.error.isNotEmpty()) {
            return
        }

        // hashConversion is supplied by the caller; everything after it runs inside its callback,
        // so the outcome reaches updatedPaymentParam only when hashConversion calls back with the
        // computed hashes.
        val payUHashes = HashMap<String, String>()
        // The same signing string is sent under both keys, hashString and signing_string, for the
        // hash calculation to use.
        payUHashes["hashString"] = payUV2ApiHeaderParam.signingString
        payUHashes["signing_string"] = payUV2ApiHeaderParam.signingString
        payUHashes["hashName"] = command

        // Use the hashConversion method to get the calculated hash.

        hashConversion(payUHashes) {
            // A missing or empty entry for the command is rejected here; for quick pay only a
            // present-but-empty one, as it is signed under "quickPayEvent" below. The hash is
            // looked up under the command because hashName was set to the command.
            if ((it.containsKey(command) || command != "fetch_quick_pay_option") && it[command].isNullOrEmpty()) {
                updatedPaymentParam(null, "Invalid Command", null)
                return@hashConversion
            }

            // For quick pay the signature is taken from quickPayEvent, so that entry must be
            // present and non-empty even when the command entry passed the check above.
            if (command == "fetch_quick_pay_option" && it["quickPayEvent"].isNullOrEmpty()) {
                updatedPaymentParam(null, "Invalid Command", null)
                return@hashConversion
            }

            // The model's existing header map is extended in place; if it is null, neither the
            // date nor the authorization header is added. The date is the one produced alongside
            // the signing string.
            val headImpl = payuValidateGenerateRequestModel.headers
            headImpl?.put("date", payUV2ApiHeaderParam.date)

            // Set the authorization token in the header.
            val authorisationToken =
            if (command == "fetch_quick_pay_option") PayUV2Utils().getAuthorizationTokenWithSignature(
                    it["quickPayEvent"].toString(),
                    payUModelPaymentParam.key ?: ""
                )
            else PayUV2Utils().getAuthorizationTokenWithSignature(
                it[command].toString(),
                payUModelPaymentParam.key ?: ""
            )

            // The token is built from the caller's hash and the merchant key, using quickPayEvent
            // for quick pay and the hash under the command name otherwise. On success the callback
            // then gets the command, no error and the same model object that was passed in.
            headImpl?.put("authorization", authorisationToken)
            payuValidateGenerateRequestModel.headers = headImpl

            // Call the updatedPaymentParam method with the payUValidateGenerateRequestModel.
            updatedPaymentParam(command, null, payuValidateGenerateRequestModel)

        }

    }

    /**
     * Builds the failure result: a new model with only errorString and status 1 set, so its url,
     * headers and post data keep the model's defaults.
     */
    private fun getPayURequestModelWithError(error:String): PayUValidateGenerateRequestModel {
        val payUValidateGenerateRequestModel = PayUValidateGenerateRequestModel()
        payUValidateGenerateRequestModel.errorString = error
        payUValidateGenerateRequestModel.status = 1
        return payUValidateGenerateRequestModel
    }
}
