/*
 * Carries offer-validation fields that kotlinx.serialization fills from JSON by key, using the
 * defaults when a key is absent; Android Parcel moves them by writing and reading in one fixed
 * order.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class ValidateOfferInfo(
    @JsonNames("discountType")
    var discountType: String = "",
    @JsonNames("offerPercentage")
    var offerPercentage: String = "",
    @JsonNames("maxDiscountPerTxn")
    var maxDiscountPerTxn: Double = 0.0,
    @JsonNames("status")
    var status: String = "",
    @JsonNames("isNce")
    var isNce: Boolean = false,
    @JsonNames("disallowTransactionInvalidOffer")
    var disallowTransactionInvalidOffer: Boolean = false
) : OfferInformation() {
    /**
     * Reads fields in the order writeToParcel writes them; a null string becomes "" and any
     * nonzero byte becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * Order must match the Parcel constructor, or values land in the wrong properties; each
     * boolean is one byte, 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(discountType)
        parcel.writeString(offerPercentage)
        parcel.writeDouble(maxDiscountPerTxn)
        parcel.writeString(status)
        parcel.writeByte(if (isNce) 1 else 0)
        parcel.writeByte(if (disallowTransactionInvalidOffer) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValidateOfferInfo> = object : Parcelable.Creator<ValidateOfferInfo> {
            override fun createFromParcel(parcel: Parcel): ValidateOfferInfo {
                return ValidateOfferInfo(parcel)
            }

            override fun newArray(size: Int): Array<ValidateOfferInfo?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
