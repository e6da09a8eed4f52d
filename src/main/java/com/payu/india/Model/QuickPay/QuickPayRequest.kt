/*
 * Builds an immutable payment request through a fluent Builder and lazily converts it into a
 * PayUModelPaymentParam. Builder setters turn null strings into empty strings, so every field of a
 * built request is non-null, and amount defaults to 0.0. The private constructor copies each
 * builder value once, so later builder changes leave an already built request unchanged. Code in
 * the same module reads the converted parameters through the internal data property.
 */
package com.payu.india.Model.QuickPay

import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.paymentparamhelper.V2ApiBase

class QuickPayRequest private constructor(builder: Builder) : V2ApiBase() {
    val amount: Double = builder.amount
    val userToken: String = builder.userToken
    val phone: String = builder.phone
    val email: String = builder.email
    val requestId: String = builder.requestId
    val requestType: String = builder.requestType
    /**
     * Built on first access and then cached. The amount becomes text through Double.toString, so
     * 150.0 gives "150.0", not "150".
     */
    internal val data: PayUModelPaymentParam by lazy {
        val payUModelPaymentParam = PayUModelPaymentParam()
        payUModelPaymentParam.amount = amount.toString()
        payUModelPaymentParam.userToken = userToken
        payUModelPaymentParam.phoneNumber =phone
        payUModelPaymentParam.requestId = requestId
        payUModelPaymentParam.email = email
        payUModelPaymentParam.requestType = requestType
        payUModelPaymentParam
    }

    class Builder {
        /**
         * These defaults apply to any setter that is never called, so build() works without
         * calling any setter.
         */
        internal var amount: Double = 0.0
        internal var userToken: String = ""
        internal var phone: String = ""
        internal var email: String = ""
        internal var requestId: String = ""
        internal var requestType: String = ""

        fun setEmail(email: String?): Builder {
            this.email = email ?: ""
            return this
        }

        fun setRequestId(requestId: String?): Builder {
            this.requestId = requestId ?: ""
            return this
        }

        fun setRequestType(requestType: String?): Builder {
            this.requestType = requestType ?: ""
            return this
        }
        fun setPhone(phone: String?): Builder {
            this.phone = phone ?: ""
            return this
        }

        fun setAmount(amount: Double): Builder {
            this.amount = amount
            return this
        }

        fun setUserToken(userToken: String?): Builder {
            this.userToken = userToken ?: ""
            return this
        }

        /**
         * Each call creates a new request from the builder's current values, so one builder can
         * produce several independent requests.
         */
        fun build(): QuickPayRequest {
            return QuickPayRequest(this)
        }
    }

    @Deprecated("This method is deprecated.")
    override fun getJson(): String{
        return ""
    }
}
