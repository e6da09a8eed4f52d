/*
 * Holds an offer key and offer type that can be read from JSON under their snake_case names or
 * property names, and that can be passed through an Android Parcel by writing and reading both
 * strings in the same order.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class ValidateOfferDiscount(
    @JsonNames("offer_key") var offerKey: String = "",
    @JsonNames("offer_type") var offerType: String = "",
) : Discount() {
    /**
     * Reads the two strings in the order writeToParcel wrote them, and turns a null into an empty
     * string, so neither field is ever null.
     */
    constructor(parcel: Parcel) : this() {
        offerKey = parcel.readString().orEmpty()
        offerType = parcel.readString().orEmpty()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ValidateOfferDiscount> = object : Parcelable.Creator<ValidateOfferDiscount> {

            override fun createFromParcel(parcel: Parcel): ValidateOfferDiscount {
                return ValidateOfferDiscount(parcel)
            }

            override fun newArray(size: Int): Array<ValidateOfferDiscount?>? {
                return arrayOfNulls(size)
            }

        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes offerKey and then offerType; the Parcel constructor relies on this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(offerKey)
            writeString(offerType)
        }
    }

}
