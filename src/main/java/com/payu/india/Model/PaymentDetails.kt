/*
 * Holds a bank payment option that kotlinx.serialization can decode from JSON and Android can pass
 * in a Parcel. writeToParcel and the Parcel constructor must use the same fixed order: this
 * class's own fields first, then the base PaymentProductDetails fields. Adding or reordering a
 * field needs a matching change in both. CREATOR builds instances through the Parcel constructor.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
open class PaymentDetails(
    @JsonNames("title")
    var bankName: String = "",
    @JsonNames("bank_id")
    var bankId: String = "",
    @JsonNames("pgId")
    var pgId: String = "",
    var bankCode: String = "",
    var additionalCharge: String = "",
    var isBankDown: Boolean = false,
    var offerDetailsList: ArrayList<PayuOffer> = ArrayList(),
    var verificationModeList: ArrayList<String> = ArrayList()
) : PaymentProductDetails() {

    /**
     * Starts from the primary constructor's defaults, then overwrites each field in write order; a
     * null string falls back to empty.
     */
    constructor(parcel: Parcel) : this() {
        bankCode = parcel.readString() ?: ""
        bankName = parcel.readString() ?: ""
        bankId = parcel.readString() ?: ""
        pgId = parcel.readString() ?: ""
        additionalCharge = parcel.readString() ?: ""
        // Any nonzero byte reads as true, so the 1 written for true round-trips.
        isBankDown = parcel.readByte() != 0.toByte()
        offerDetailsList = parcel.createTypedArrayList(PayuOffer.CREATOR)?.filterNotNull() as ArrayList<PayuOffer>
        verificationModeList = parcel.createStringArrayList()?.filterNotNull() as ArrayList<String>
        // The image fields of PaymentProductDetails come last, as its writeToParcel puts them.
        imageURL = parcel.readString() ?: ""
        category = parcel.readString() ?: ""
        imageUpdatedOn = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankCode)
        parcel.writeString(bankName)
        parcel.writeString(bankId)
        parcel.writeString(pgId)
        parcel.writeString(additionalCharge)
        parcel.writeByte(if (isBankDown) 1 else 0)
        parcel.writeTypedList(offerDetailsList)
        parcel.writeStringList(verificationModeList)
        super.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentDetails> = object : Parcelable.Creator<PaymentDetails> {
            override fun createFromParcel(parcel: Parcel): PaymentDetails {
                return PaymentDetails(parcel)
            }

            override fun newArray(size: Int): Array<PaymentDetails?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
