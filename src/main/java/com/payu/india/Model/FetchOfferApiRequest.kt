/*
 * Carries the amount and user token for a fetch-offer call, and can be created only through
 * Builder. Values are copied from the builder at construction, then turned lazily into a
 * PayUModelPaymentParam for internal use.
 */
package com.payu.india.Model

import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.paymentparamhelper.V2ApiBase

class FetchOfferApiRequest private constructor(
    builder: Builder
) : V2ApiBase() {

    val amount: Double? = builder.amount
    val userToken: String? = builder.userToken

    /**
     * Built on first access; the default amount 0.0 becomes the string "0.0".
     */
    internal val data: PayUModelPaymentParam by lazy {
        PayUModelPaymentParam().apply {
            amount = this@FetchOfferApiRequest.amount.toString()
            userToken = this@FetchOfferApiRequest.userToken
        }
    }

    @Deprecated("This method is deprecated.")
    override fun getJson(): String {
        return ""
    }

    class Builder {
        internal var amount: Double = 0.0
        internal var userToken: String = ""

        fun setAmount(amount: Double): Builder {
            this.amount = amount
            return this
        }

        /**
         * A null token is stored as an empty string.
         */
        fun setUserToken(userToken: String?): Builder {
            this.userToken = userToken ?: ""
            return this
        }

        fun build() = FetchOfferApiRequest(this)

    }

}
