/*
 * Holds three strings describing an offer on a payment option, as a model that
 * kotlinx.serialization can handle and that can travel in an Android Parcel. writeToParcel writes
 * title, paymentCode and paymentOptionName in that order, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable

@Serializable
data class PaymentOptionOfferinfo(
    var title: String = "",
    var paymentCode: String = "",
    var paymentOptionName: String = ""
) : CommonParcelable() {

    /**
     * Constructor à utiliser quand on reçoit un Parcel.
     */
    constructor(parcel: Parcel) : this(
        title = parcel.readString() ?: "",
        paymentCode = parcel.readString() ?: "",
        paymentOptionName = parcel.readString() ?: ""
    )

    /**
     * The write order must match the reads in the Parcel constructor, which turns any null string
     * into an empty one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(paymentCode)
        parcel.writeString(paymentOptionName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentOptionOfferinfo> =
            object : Parcelable.Creator<PaymentOptionOfferinfo> {
                override fun createFromParcel(parcel: Parcel): PaymentOptionOfferinfo =
                    PaymentOptionOfferinfo(parcel)
                override fun newArray(size: Int): Array<PaymentOptionOfferinfo?>? =
                    arrayOfNulls(size)
            }
    }
}
