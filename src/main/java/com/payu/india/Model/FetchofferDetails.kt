/*
 * Carries a list of offer entries that can be serialized with kotlinx.serialization or passed
 * through an Android Parcel; writeToParcel writes the list as a typed list, and CREATOR rebuilds
 * the object through the Parcel constructor, which reads the list back with
 * FetchOfferInfo.CREATOR.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable

@Serializable
data class FetchofferDetails(var payuOfferList: ArrayList<FetchOfferInfo> = ArrayList()) :
    CommonParcelable() {

    constructor(parcel: Parcel) : this() {
        payuOfferList = parcel.createTypedArrayList(
            FetchOfferInfo.CREATOR)?.filterNotNull() as ArrayList<FetchOfferInfo>
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must stay in step with the Parcel constructor, which reads this same single typed list
        // back.
        parcel.writeTypedList(payuOfferList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FetchofferDetails> = object : Parcelable.Creator<FetchofferDetails> {
            override fun createFromParcel(parcel: Parcel): FetchofferDetails {
                return FetchofferDetails(parcel)
            }

            override fun newArray(size: Int): Array<FetchofferDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
