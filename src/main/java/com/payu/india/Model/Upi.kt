package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class Upi(
    @JsonNames("title") var title: String = "",
    @JsonNames("pgId") var pgID: String = "",
    @JsonNames("show_form") var showForm: String = "",
    @JsonNames("bank_id") var bankID: String = "",
    var additionalCharge: String = "",
    var isBankDown: Boolean = false,
    var offerDetailsList: ArrayList<PayuOffer> = ArrayList()
) : PaymentProductDetails() {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields start at their defaults, then are overwritten in the exact order writeToParcel writes
     * them, and a null string read back becomes an empty string.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString() ?: ""
        pgID = parcel.readString() ?: ""
        showForm = parcel.readString() ?: ""
        bankID = parcel.readString() ?: ""
        additionalCharge = parcel.readString() ?: ""
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        isBankDown = parcel.readByte() != 0.toByte()
        // Offers are rebuilt with PayuOffer.CREATOR, and null entries are dropped.
        offerDetailsList = parcel.createTypedArrayList(PayuOffer.CREATOR)?.filterNotNull() as ArrayList<PayuOffer>
        // The image fields of PaymentProductDetails come last, as its writeToParcel puts them.
        imageURL = parcel.readString() ?: ""
        category = parcel.readString() ?: ""
        imageUpdatedOn = parcel.readLong()
    }

    /**
     * The order here must stay in step with the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(pgID)
        parcel.writeString(showForm)
        parcel.writeString(bankID)
        parcel.writeString(additionalCharge)
        parcel.writeByte((if (isBankDown) 1 else 0).toByte())
        // The offers list goes before the image fields, matching the read order in the Parcel constructor.
        parcel.writeTypedList(offerDetailsList)
        super.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Upi> = object : Parcelable.Creator<Upi> {
            override fun createFromParcel(parcel: Parcel): Upi {
                return Upi(parcel)
            }

            @Suppress("UNCHECKED_CAST")
            override fun newArray(size: Int): Array<Upi>? {
                // The array is cast to a non-null element type, but every slot starts as null.
                return arrayOfNulls<Upi>(size) as Array<Upi>
            }
        }
    }
}
