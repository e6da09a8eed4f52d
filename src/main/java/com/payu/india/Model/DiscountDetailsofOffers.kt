/*
 * Adds a percentage string and a maximum discount on top of Discount, with the same JSON and
 * Parcel handling. Parcelling writes and reads only these two fields, the string first and then
 * the double. The CREATOR companion rebuilds instances through the parcel constructor.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Model class to hold the discount details for the preferred offers.
 *
 */

@Serializable
data class DiscountDetailsofOffers(

    @JsonNames("discountPercentage")
    var discountPercentage: String = "",

    @JsonNames("maxDiscount")
    var maxDiscount: Double = 0.0,


) : Discount() {

    /**
     * Reads the string and then the double, in the order writeToParcel writes them; a null string
     * becomes "".
     */
    constructor(parcel: Parcel) : this(
        discountPercentage = parcel.readString() ?: "",
        maxDiscount = parcel.readDouble()

    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(discountPercentage)
        parcel.writeDouble(maxDiscount)
    }

    companion object {
        @JvmField
        var CREATOR: Parcelable.Creator<DiscountDetailsofOffers> = object : Parcelable.Creator<DiscountDetailsofOffers> {
            override fun createFromParcel(parcel: Parcel): DiscountDetailsofOffers {
                return DiscountDetailsofOffers(parcel)
            }

            override fun newArray(size: Int): Array<DiscountDetailsofOffers?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
