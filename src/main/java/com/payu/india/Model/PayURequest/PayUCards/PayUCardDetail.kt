/*
 * Carries a payment card's raw details and token identifiers as mutable strings, which kotlinx
 * serialization and Android parcelization can both transfer.
 */
package com.payu.india.Model.PayURequest.PayUCards

import com.payu.india.Interfaces.CommonParcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field defaults to an empty string, so callers may set only the values they know.
 */
@Serializable
@Parcelize
data class PayUCardDetail(
    var cardNumber : String = "",
    var bin : String = "",
    var expiry : String = "",
    var cvv : String = "",
    var issuingBank : String = "",
    var cardToken : String = "",
    var cardHash : String = "",
    var cardMask : String = ""
):CommonParcelable()
