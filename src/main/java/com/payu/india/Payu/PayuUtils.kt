package com.payu.india.Payu

import com.payu.india.Model.PayURequest.PayUGetCheckoutDetailsParam
import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * Shared helpers of the request and reply sides. Each validator gives "" for a valid value, else
 * a message ending in ", " so that the messages of several checks can be joined.
 */
class PayuUtils {

    /** True only for text that is a JSON object or array. */
    fun isJsonString(value: String?): Boolean {
        if (value.isNullOrEmpty()) return false
        return try {
            val element = Json.parseToJsonElement(value)
            element is JsonObject || element is JsonArray
        } catch (e: Exception) {
            false
        }
    }

    /** PayuConfig's environment 0 is production; any other value is the test environment. */
    fun getEnvironmentString(environment: Int): String = if (environment == 0) "Production" else "Test"

    fun isNullOrEmpty(value: String?, label: String): String = if (value.isNullOrEmpty()) "$label is missing, " else ""

    fun validatePhoneNumber(phoneNumber: String?): String =
        if (phoneNumber != null && phoneNumber.matches(Regex("\\d{10}"))) "" else "Invalid phone number, "

    /** The amount must be a number, zero or more. */
    fun validateAmount(amount: String?): String =
        if ((amount?.toDoubleOrNull() ?: -1.0) >= 0) "" else "Invalid amount, "

    /** User credentials take the form "merchantKey:userId". */
    fun validateUserCredentials(userCredentials: String?): String =
        if (userCredentials != null && userCredentials.matches(Regex("[^:]+:.+"))) "" else "Invalid user credentials, "

    /** The number must hold at least a BIN: six to nineteen digits. */
    fun validateCardNumberForCheckIsDomestic(cardNumber: String?): String =
        if (cardNumber != null && cardNumber.matches(Regex("\\d{6,19}"))) "" else "Invalid card number, "

    /** A card number may be left out; one that is given holds digits only. */
    fun validateCardNumberString(cardNumber: String?): String =
        if (cardNumber.isNullOrEmpty() || cardNumber.matches(Regex("\\d+"))) "" else "Invalid card number, "

    /** One or more transaction ids joined by "|", none of them empty. */
    fun validatePipedTransactionID(transactionID: String?): String =
        if (transactionID.isNullOrEmpty() || transactionID.split("|").any { it.isBlank() }) "Invalid transaction ID, " else ""

    fun isCardNumberNullOrEmpty(param: PayUModelPaymentParam): Boolean = param.cardDetail?.cardNumber.isNullOrEmpty()

    /** The checkout-details var1: the param's flags as JSON, all of them on when it gives none. */
    fun getCheckoutDetailsRequestString(param: PayUModelPaymentParam): String =
        Json { encodeDefaults = true }.encodeToString(param.getCheckoutDetailsParam ?: PayUGetCheckoutDetailsParam())

    /** Maps a recommended tile's payment mode onto the key its saved options come under. */
    fun getPaymentTypeValue(paymentMode: String?): String = when (paymentMode) {
        "cc", "creditcard" -> "cc"
        "dc", "debitcard" -> "dc"
        "nb", "netbanking" -> "nb"
        "upi" -> "upi"
        else -> paymentMode ?: ""
    }

    /**
     * The raw reply handed to the app: the request, then the reply after the "response =" marker
     * that AndroidUtils.getJsonObject reads.
     */
    fun generateResponseJson(request: String?, json: String?): String =
        PayuConstantsAndroid.REQUEST + PayuConstantsAndroid.EQUALS_TO + request + " " +
            PayuConstantsAndroid.RESPONSE + PayuConstantsAndroid.EQUALS_TO + (json ?: PayuConstantsAndroid.NULL)
}
