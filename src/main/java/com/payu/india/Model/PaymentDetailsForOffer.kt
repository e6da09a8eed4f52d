/*
 * Holds the payment details used for an offer as read-only values put together through a fluent
 * builder. Each builder setter stores its argument, with null replaced by an empty string (or 0
 * for the token type), and returns the same builder so that calls can be chained. build() copies
 * the builder's current values into a new instance, so later setter calls do not alter objects
 * that were already built. The public getters expose only strings and turn the integer token type
 * into its decimal text.
 */
package com.payu.india.Model

/**
 * The constructor is private, so instances can only come from Builder.build().
 */
class PaymentDetailsForOffer private constructor(builder: Builder) {

    private val cardHashValue: String? = builder.cardHash
    private val cardMaskValue: String? = builder.cardMask
    private val categoryValue: String? = builder.category
    private val paymentCodeValue: String? = builder.paymentCode
    private val vpaValue: String? = builder.vpa
    private val cardNumberValue: String? = builder.cardNumber
    private val cardTokenValue: String? = builder.cardToken
    private val cardTokenTypeValue: Int = builder.cardTokenType


    val cardHash: String get() = cardHashValue ?: ""
    val cardMask: String get() = cardMaskValue ?: ""
    val category: String get() = categoryValue ?: ""
    val paymentCode: String get() = paymentCodeValue ?: ""
    val vpa: String get() = vpaValue ?: ""
    val cardNumber: String get() = cardNumberValue ?: ""
    val cardToken: String get() = cardTokenValue ?: ""
    /**
     * For example, setCardTokenType(null) stores 0, and this getter then returns "0".
     */
    val cardTokenType: String get() = cardTokenTypeValue.toString()

    class Builder {
        internal var cardHash: String = ""
        internal var cardMask: String = ""
        internal var category: String = ""
        internal var paymentCode: String = ""
        internal var vpa: String = ""
        internal var cardNumber: String = ""
        internal var cardToken: String = ""
        internal var cardTokenType: Int = 0

        fun setCardHash(cardHash: String?): Builder {
            this.cardHash = cardHash ?: ""
            return this
        }

        fun setCardMask(cardMask: String?): Builder {
            this.cardMask = cardMask ?: ""
            return this
        }

        fun setCategory(category: String?): Builder {
            this.category = category ?: ""
            return this
        }

        fun setPaymentCode(paymentCode: String?): Builder {
            this.paymentCode = paymentCode ?: ""
            return this
        }

        fun setVpa(vpa: String?): Builder {
            this.vpa = vpa ?: ""
            return this
        }

        fun setCardNumber(cardNumber: String?): Builder {
            this.cardNumber = cardNumber ?: ""
            return this
        }

        fun setCardToken(cardToken: String?): Builder {
            this.cardToken = cardToken ?: ""
            return this
        }

        // Passing null gives the same result as never calling this setter, because both leave the
        // value at 0.
        fun setCardTokenType(cardTokenType: Int?): Builder {
            this.cardTokenType = cardTokenType ?: 0
            return this
        }

        // Each call creates a separate instance from the builder's current values, so the same
        // builder can be changed and built again.
        fun build(): PaymentDetailsForOffer {
            return PaymentDetailsForOffer(this)
        }
    }
}
