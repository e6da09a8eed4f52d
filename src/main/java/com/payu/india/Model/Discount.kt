/*
 * Holds a discount's type, value and discounted amount, which kotlinx serialization fills from
 * JSON and Android can pass between components as a Parcel. The parcel constructor reads fields in
 * the same order that writeToParcel writes them.
 */
package com.payu.india.Model

import android.os.Parcel
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Model class to hold the discount details for the preferred offers.
 *
 */
@Serializable

open class Discount(
    @JsonNames("discountType")
    var discountType: String = "",

    @JsonNames("discount")
    var discount: Double = 0.0,

    @JsonNames("discountedAmount")
    var discountedAmount: Double = 0.0

) : CommonParcelable() {

    /**
     * Reads a string and then two doubles, so this order must stay in step with writeToParcel; a
     * null string becomes "".
     */
    constructor(parcel: Parcel) : this(
        discountType = parcel.readString() ?: "",
        discount = parcel.readDouble(),
        discountedAmount = parcel.readDouble()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(discountType)
        parcel.writeDouble(discount)
        parcel.writeDouble(discountedAmount)
    }
}
