/*
 * Holds one recommended payment option, which can be decoded from JSON through
 * kotlinx.serialization or passed between Android components as a Parcel. Parcel support rests on
 * two halves: writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.payu.india.Model.QuickPay

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Every property has a default, so JSON that lacks a key decodes to an empty string or false.
 */
@Serializable
data class RecommendedOptions(
    var paymode: String = "",
    @JsonNames("ibiboCode")
    var ibiboCode: String = "",
    @JsonNames("action")
    var action: String = "",
    @JsonNames("tag")
    var tag: String = "",
    @JsonNames("userInfo")
    var userInfo: String = "",
    @JsonNames("paymentInfo")
    var paymentInfo: String = "",
    @JsonNames("eligibilityCheck")
    var eligibilityCheck: Boolean = false,
    @JsonNames("eligibleAmount")
    var eligibleAmount: String = "",
    @JsonNames("title")
    var title: String = "",
    @JsonNames("msg")
    var msg: String = "",
) : CommonParcelable() {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string is stored as an
     * empty string.
     */
    constructor(parcel: Parcel) : this("","", "","","","",false,"","","") {
        paymode = parcel.readString() ?: ""
        ibiboCode = parcel.readString() ?: ""
        action = parcel.readString() ?: ""
        tag = parcel.readString() ?: ""
        userInfo = parcel.readString() ?: ""
        paymentInfo = parcel.readString() ?: ""
        // Any nonzero byte reads as true.
        eligibilityCheck = parcel.readByte() != 0.toByte()
        eligibleAmount = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        msg = parcel.readString() ?: ""
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paymode)
        parcel.writeString(ibiboCode)
        parcel.writeString(action)
        parcel.writeString(tag)
        parcel.writeString(userInfo)
        parcel.writeString(paymentInfo)
        // Parcel has no boolean writer here, so the flag is written as 1 or 0.
        parcel.writeByte(if (eligibilityCheck) 1.toByte() else 0.toByte())
        parcel.writeString(eligibleAmount)
        parcel.writeString(title)
        parcel.writeString(msg)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendedOptions> = object : Parcelable.Creator<RecommendedOptions> {
            override fun createFromParcel(parcel: Parcel): RecommendedOptions {
                return RecommendedOptions(parcel)
            }

            // The returned array holds only nulls, one per requested slot.
            override fun newArray(size: Int): Array<RecommendedOptions?> {
                return arrayOfNulls(size)
            }
        }
    }

}
