/*
 * Holds the parameter set for one payment request as a single mutable record that
 * kotlinx.serialization can encode and Android can pass as a Parcel. Every property has a default,
 * so a caller builds it empty or partial and assigns only the fields its command needs; nested
 * card and checkout-detail objects ride along inside it.
 */
package com.payu.india.Model.PayURequest

import com.payu.india.Interfaces.CommonParcelable
import com.payu.india.Model.PayURequest.PayUCards.PayUCardDetail
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every property is a var, so an instance can change after construction. Equality covers all
 * fields, comparing offerKeys by list contents. environment starts as "Production", currency
 * starts non-null, and every other field starts null.
 */
@Serializable
@Parcelize
data class PayUModelPaymentParam(
    var key: String? = null,
    var hash: String? = null,
    var environment: String = "Production",
    var cardDetail: PayUCardDetail? = null,
    var command: String? = null,
    var isSIInfo:Boolean? = null,
    var amount: String? = null,
    var userCredentials: String? = null,
    var networkToken: String? = null,
    var issuerToken: String? = null,
    var startTime:String? = null,
    var endTime:String? = null,
    var getCheckoutDetailsParam: PayUGetCheckoutDetailsParam? = null,
    var transactionID:String? = null,
    var phoneNumber:String? = null,
    var sodexoSourceId:String? = null,
    var currency:String? = "",
    var var1:String? = null,
    var IFSC:String? = null,
    var subventionEligibility:String? = null,
    var userToken:String? = null,
    var offerKeys:ArrayList<String>? = null,
    var category:String? = null,
    var paymentCode:String? = null,
    var email:String? = null,
    var clientId:String? = null,
    var cardTokenType:String? = null,
    var vpa:String? = null,
    var requestId:String? = null,
    var event:String? = null,
    var source:String? = null,
    var payuId:String? = null,
    var uuid:String? = null,
    var otp:String? = null,
    var requestType:String? = null,
    var gaID:String? = null
):CommonParcelable()
