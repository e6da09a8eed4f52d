/*
 * Holds one bank's EMI offer entry (bank code, EMI type and its payment-option offers) and carries
 * it through Android Parcels. writeToParcel writes the two strings and then the list, the Parcel
 * constructor reads them back in that same order, and CREATOR sends unparceling to that
 * constructor.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable

@Serializable
data class EMIOptionInOffers(
    var bankCode: String = "",
    var emiType: String = "",
    var paymentOptionOfferinfoArrayList: ArrayList<PaymentOptionOfferinfo> = ArrayList()
) : CommonParcelable() {
    constructor(parcel: Parcel) : this() {
        // A null string read from the parcel becomes an empty string, the same as the default.
        bankCode = parcel.readString() ?: ""
        emiType = parcel.readString() ?: ""
        // List elements are rebuilt with PaymentOptionOfferinfo.CREATOR, and any null entries are
        // dropped.
        paymentOptionOfferinfoArrayList =
            parcel.createTypedArrayList(PaymentOptionOfferinfo.CREATOR)?.filterNotNull() as ArrayList<PaymentOptionOfferinfo>
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(bankCode)
        writeString(emiType)
        writeTypedList(paymentOptionOfferinfoArrayList)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EMIOptionInOffers> {
            override fun createFromParcel(parcel: Parcel): EMIOptionInOffers {
                return EMIOptionInOffers(parcel)
            }

            override fun newArray(size: Int): Array<EMIOptionInOffers?> {
                return arrayOfNulls(size)
            }
        }
    }
}
