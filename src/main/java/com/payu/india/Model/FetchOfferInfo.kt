/*
 * Holds one offer type string that can be decoded from JSON and passed between Android components
 * as a Parcel, writing and reading that single field in the same order.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class FetchOfferInfo @JvmOverloads constructor(
    @JsonNames("type") var type: String=""
) : OfferInformation() {
    constructor(parcel: Parcel) : this() {
        // Reads the string that writeToParcel wrote; a null read falls back to an empty string,
        // matching the constructor default.
        type = parcel.readString()?:""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FetchOfferInfo> = object : Parcelable.Creator<FetchOfferInfo> {
            override fun createFromParcel(parcel: Parcel): FetchOfferInfo {
                return FetchOfferInfo(parcel)
            }

            override fun newArray(size: Int): Array<FetchOfferInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
