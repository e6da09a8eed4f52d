/*
 * Collects an amount, an offer key, payment details and user details through a Builder and turns
 * them into a PayUModelPaymentParam. The builder turns a null amount or key into an empty string
 * but keeps both detail objects nullable. Build passes the builder to the private constructor,
 * whose init block copies the four values. The data property then flattens the two detail objects
 * into the param object on first access, filling gaps with empty strings or nulls.
 */
package com.payu.india.Model

import com.payu.india.Model.PayURequest.PayUCards.PayUCardDetail
import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.paymentparamhelper.V2ApiBase

class ValidateOfferRequest private constructor(builder: ValidateOfferRequest.Builder) : V2ApiBase() {

    private var amount: String? = ""
    private var offerKey: String? = ""
    private val paymentDetailsForOffer: PaymentDetailsForOffer?
    private val userDetailsForOffer: UserDetailsForOffer?

    init {
        this.amount = builder.amount
        this.offerKey = builder.offerKey
        this.paymentDetailsForOffer = builder.paymentDetailsForOffer
        this.userDetailsForOffer = builder.userDetailsForOffer
    }

    class Builder {

        internal var amount: String = ""
        internal var offerKey: String = ""
        internal var paymentDetailsForOffer: PaymentDetailsForOffer? = null
        internal var userDetailsForOffer: UserDetailsForOffer? = null

        fun setAmount(amount: String?): ValidateOfferRequest.Builder {
            this.amount = amount ?: ""
            return this
        }

        fun setOfferKey(offerKey: String?): ValidateOfferRequest.Builder {
            this.offerKey = offerKey ?: ""
            return this
        }

        fun setPaymentDetails(paymentDetailsForOffer: PaymentDetailsForOffer?): ValidateOfferRequest.Builder {
            this.paymentDetailsForOffer = paymentDetailsForOffer
            return this
        }

        fun setuserDetails(userDetailsForOffer: UserDetailsForOffer?): ValidateOfferRequest.Builder {
            this.userDetailsForOffer = userDetailsForOffer
            return this
        }

        fun build(): ValidateOfferRequest {
            return ValidateOfferRequest(this)
        }
    }

    /**
     * Built lazily and cached, so it is computed once, on first read. Card hash, mask, number and
     * token fall back to empty strings when payment details are missing, while category, payment
     * code, VPA and token type stay null.
     */
    internal val data: PayUModelPaymentParam by lazy {
        val payUModelPaymentParam = PayUModelPaymentParam()
        payUModelPaymentParam.cardDetail = PayUCardDetail()
        payUModelPaymentParam.cardDetail?.cardHash = paymentDetailsForOffer?.cardHash ?: ""
        payUModelPaymentParam.cardDetail?.cardMask = paymentDetailsForOffer?.cardMask ?: ""
        payUModelPaymentParam.category = paymentDetailsForOffer?.category
        payUModelPaymentParam.paymentCode = paymentDetailsForOffer?.paymentCode
        payUModelPaymentParam.vpa = paymentDetailsForOffer?.vpa
        payUModelPaymentParam.cardDetail?.cardNumber = paymentDetailsForOffer?.cardNumber ?: ""
        payUModelPaymentParam.cardDetail?.cardToken = paymentDetailsForOffer?.cardToken ?: ""
        payUModelPaymentParam.cardTokenType = paymentDetailsForOffer?.cardTokenType
        payUModelPaymentParam.userToken = userDetailsForOffer?.userToken
        payUModelPaymentParam.phoneNumber = userDetailsForOffer?.phoneNo
        payUModelPaymentParam.email = userDetailsForOffer?.email
        payUModelPaymentParam.amount = amount
        // The offer list always holds exactly one entry: with no key set, the builder's default
        // gives a list containing one empty string.
        val offerKeyList = java.util.ArrayList<String>()
        offerKeyList.add(offerKey ?: "")
        payUModelPaymentParam.offerKeys = offerKeyList
        payUModelPaymentParam
    }

    @Deprecated(message = "This method is deprecated.")
    override fun getJson(): String {
        return ""
    }
}
