/*
 * Picks the endpoint URL and HTTP headers for each request and records the command, returning them
 * in a new PayUValidateGenerateRequestModel. The form-post path picks a host from the environment
 * alone. The V2 paths add a per-command suffix to the base from generateV2url and choose headers
 * per command. A command with no mapping gets a null url and the errorString "API not found", but
 * its command and headers are still set. Callers must therefore check errorString or url before
 * sending.
 */
package com.payu.india.PayURequestGenerator.PayUUrlManager

import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Model.PayUValidateGenerateRequestModel

internal class PayUUrlAndHeaderManager {
    private fun generateV2url(environment: String): String {
        // Only the exact string "Test" selects the test base; any other value, such as "test",
        // selects production. Both bases end in a slash, so suffixes are appended directly.
        return if (environment == "Test") "https://pp93test.payu.in/" else "https://api.payu.in/"
    }

    /**
     * The command does not affect the URL here; it is only stored on the model. The headers are
     * always the form-encoded content type.
     */
    fun generateUrlAndHeader(
        command: String,
        environment: String
    ): PayUValidateGenerateRequestModel {
        val payUValidateGenerateRequestModel = PayUValidateGenerateRequestModel()
        payUValidateGenerateRequestModel.url = when (environment) {
            "Test" -> "https://test.payu.in/merchant/postservice?form=2"
            else -> "https://info.payu.in/merchant/postservice.php?form=2"
        }

        payUValidateGenerateRequestModel.command = command

        payUValidateGenerateRequestModel.headers = mutableMapOf(
            "Content-Type" to "application/x-www-form-urlencoded; charset=utf-8"
        )
        return payUValidateGenerateRequestModel
    }

    /**
     * Puts the IFSC code in the query string and leaves headers unset. For example, an IFSC of X
     * gives a URL ending in ?ifscCode=X. Any other command yields the not-found error.
     */
    fun generateCommandBasedUrls(
        command: String,
        param: PayUModelPaymentParam
    ): PayUValidateGenerateRequestModel {
        val payUValidateGenerateRequestModel = PayUValidateGenerateRequestModel()
        payUValidateGenerateRequestModel.url = when (command) {
            "checkoutx_IFSC" -> "https://api.payu.in/checkoutx/verifyIFSC?ifscCode=${param.IFSC}"
            else -> {
                payUValidateGenerateRequestModel.errorString = "API not found"
                null
            }
        }
        payUValidateGenerateRequestModel.command = command
        return payUValidateGenerateRequestModel
    }

    fun generateV2UrlAndHeader(command: String, environment: String): PayUValidateGenerateRequestModel {
        val payUValidateGenerateRequestModel = PayUValidateGenerateRequestModel()
        val url = generateV2url(environment)
        // Maps each command to a path suffix. For example, update_device_id in Test gives the test
        // base followed by fems/v1/device-details.
        payUValidateGenerateRequestModel.url = when (command) {
            "send_sign_in_otp" -> "${url}otp/send"
            "verify_sign_in_otp" -> "${url}otp/verify"
            "get_all_offer_details" -> "${url}offers/transactions"
            "validate_offer_details" -> "${url}offers/transactions/validate"
            "update_device_id" -> "${url}fems/v1/device-details"
            "fetch_quick_pay_option" -> "${url}recommendation/v1/fetch"
            "post_ads_impression" -> "${url}sdk/ads/impression"
            "validate_fetch_assets" -> "${url}ads/FetchAssets"
            "update_payu_id" -> "${url}ads/update_payuId"
            else -> {
                payUValidateGenerateRequestModel.errorString = "API not found"
                null
            }
        }

        payUValidateGenerateRequestModel.command = command

        // Headers are chosen separately from the URL. The ads commands, update_device_id and any
        // unmapped command all fall to the utf8 JSON default.
        payUValidateGenerateRequestModel.headers = when (command) {
            "send_sign_in_otp" -> getHeadersForGlobalVault()
            "verify_sign_in_otp" -> getHeadersForGlobalVault()
            "get_all_offer_details" -> mutableMapOf("Content-Type" to "application/json")
            "validate_offer_details" -> mutableMapOf("Content-Type" to "application/json")
            "fetch_quick_pay_option" -> mutableMapOf(
                "Content-Type" to "application/json",
                "source" to "internal"
            )
            else -> mutableMapOf("Content-Type" to "application/json; charset=utf8")
        }

        return payUValidateGenerateRequestModel
    }

    /**
     * Used for commands whose headers need request data. Only resend_sign_in_otp is mapped, and
     * its headers carry the uuid from param.
     */
    fun generateV2UrlAndHeaderWithParameters(
        command: String,
        environment: String,
        param: PayUModelPaymentParam
    ): PayUValidateGenerateRequestModel {
        val payUValidateGenerateRequestModel = PayUValidateGenerateRequestModel()
        val url = generateV2url(environment)
        payUValidateGenerateRequestModel.url = when (command) {
            "resend_sign_in_otp" -> "${url}otp/resend"
            else -> {
                payUValidateGenerateRequestModel.errorString = "API not found"
                null
            }
        }

        payUValidateGenerateRequestModel.command = command

        payUValidateGenerateRequestModel.headers = when (command) {
            "resend_sign_in_otp" -> getHeadersForGlobalVaultResendOtp(param)
            else -> mutableMapOf("Content-Type" to "application/json; charset=utf8")
        }

        return payUValidateGenerateRequestModel
    }

    private fun getHeadersForGlobalVault(): MutableMap<String, String> {
        return mutableMapOf(
            "Content-Type" to "application/json; charset=utf8",
            "clientType" to "payu"
        )
    }

    /**
     * Starts from a new map on each call, so adding uuid does not change the headers returned for
     * any other request.
     */
    private fun getHeadersForGlobalVaultResendOtp(param: PayUModelPaymentParam): MutableMap<String, String> {
        val headers = getHeadersForGlobalVault()
        headers["uuid"] = param.uuid.toString()
        return headers
    }

}
