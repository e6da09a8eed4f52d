/*
 * Carries a user-offer list and a general offer list through Android Parcels and kotlinx
 * serialization; writeToParcel writes the user list before the offer list, and the Parcel
 * constructor reads them back in that same order.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable

@Serializable
data class PayuOfferDetails(private var userOffersList: ArrayList<PayuUserOffer> = ArrayList(),
                            private var payuOfferList: ArrayList<PayuOffer> = ArrayList()): CommonParcelable() {

    constructor(parcel: Parcel) : this() {
        // Reads must follow the order writeToParcel writes, so swapping either pair would decode
        // each list with the wrong creator.
        userOffersList = parcel.createTypedArrayList(PayuUserOffer.CREATOR)?.filterNotNull() as ArrayList<PayuUserOffer>
        payuOfferList = parcel.createTypedArrayList(PayuOffer.CREATOR)?.filterNotNull() as ArrayList<PayuOffer>
    }

    override fun describeContents(): Int {
        // Zero marks that the contents carry no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(userOffersList)
        parcel.writeTypedList(payuOfferList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayuOfferDetails> = object : Parcelable.Creator<PayuOfferDetails> {
            override fun createFromParcel(parcel: Parcel): PayuOfferDetails {
                return PayuOfferDetails(parcel)
            }

            override fun newArray(size: Int): Array<PayuOfferDetails?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
