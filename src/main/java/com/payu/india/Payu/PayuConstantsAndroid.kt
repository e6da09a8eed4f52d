/*
 * Shared string keys for JSON fields and request/response labels, plus fixed texts such as the
 * invalid-hash message and an empty JSON object.
 */
package com.payu.india.Payu

class PayuConstantsAndroid {
    companion object {
        const val NULL = "null"
        const val REQUEST = "request"
        const val RESPONSE = "response"
        /**
         * The leading space is part of the value.
         */
        const val EQUALS_TO = " ="
        const val INVALID_HASH = "Invalid Hash."
        const val EMPTY_JSON_OBJECT = "{}"

        const val CARD_HASH = "cardHash"
        const val CARD_MASK = "cardMask"
        const val PAYMENT_CODE = "paymentCode"
        const val CATEGORY = "category"
        const val VPA = "vpa"
        const val CARD_NUMBER = "cardNumber"

        const val CARD_TOKEN = "cardToken"
        const val CARD_TOKEN_TYPE = "cardTokenType"
        const val EMAIL = "email"
        const val PHONE_NUMBER = "phoneNo"
        const val USER_TOKEN = "userToken"
        const val AMOUNT = "amount"
        const val OFFER_KEYS = "offerKeys"

        const val PAYMENT_DETAILS = "paymentDetail"
        /**
         * This holds the same string as USER_TOKEN, so both constants name the same JSON key.
         */
        const val USER_DETAILS = "userToken"

    }
}
