/*
 * An offer model with no fields of its own, so it passes through Parcels and JSON as an empty
 * object.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable

/** An offer listed with a payment option. */
@Serializable
class PayuOffer() : CommonParcelable() {
    constructor(parcel: Parcel) : this()

    override fun describeContents(): Int = 0

    /**
     * Writes nothing, which matches the Parcel constructor that reads nothing; any field given to
     * this class must be written here and read there in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayuOffer> = object : Parcelable.Creator<PayuOffer> {
            override fun createFromParcel(parcel: Parcel): PayuOffer = PayuOffer(parcel)
            override fun newArray(size: Int): Array<PayuOffer?> = arrayOfNulls(size)
        }
    }
}
