/*
 * Holds one bank entry's names, codes, ids, amount limits, extra charge, status flags and reason,
 * serializable with kotlinx and passable through an Android Parcel. The Parcel constructor reads
 * values in exactly the order writeToParcel writes them, and the inherited image fields travel
 * after this class's own fields.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Bnpl(
    var bankName: String = "",
    var bankCode: String = "",
    var bankTitle: String = "",
    var shortTitle: String = "",
    var pgId: String = "",
    var bankId: String = "",
    var minAmount: String = "",
    var maxAmount: String = "",
    var additionalCharge: String = "",
    var status: Boolean = false,
    var isBankDown: Boolean = false,
    var reason: String = ""
) : PaymentProductDetails() {
    /**
     * Read-only alias that always returns isBankDown.
     */
    val bankDown: Boolean
        get() = isBankDown

    /**
     * Any change to the read order here must match writeToParcel, or every later value shifts into
     * the wrong field; a null string is read back as empty.
     */
    constructor(parcel: Parcel) : this() {
        bankName = parcel.readString() ?: ""
        bankCode = parcel.readString() ?: ""
        bankTitle = parcel.readString() ?: ""
        shortTitle = parcel.readString() ?: ""
        pgId = parcel.readString() ?: ""
        bankId = parcel.readString() ?: ""
        minAmount = parcel.readString() ?: ""
        maxAmount = parcel.readString() ?: ""
        additionalCharge = parcel.readString() ?: ""
        // Booleans travel as one byte: the writer puts 1 or 0, and any nonzero byte reads as true.
        status = parcel.readByte() != 0.toByte()
        isBankDown = parcel.readByte() != 0.toByte()
        reason = parcel.readString() ?: ""
        // The image fields of PaymentProductDetails come last, as its writeToParcel puts them.
        imageURL = parcel.readString() ?: ""
        category = parcel.readString() ?: ""
        imageUpdatedOn = parcel.readLong()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankName)
        parcel.writeString(bankCode)
        parcel.writeString(bankTitle)
        parcel.writeString(shortTitle)
        parcel.writeString(pgId)
        parcel.writeString(bankId)
        parcel.writeString(minAmount)
        parcel.writeString(maxAmount)
        parcel.writeString(additionalCharge)
        parcel.writeByte(if (status) 1 else 0)
        parcel.writeByte(if (isBankDown) 1 else 0)
        parcel.writeString(reason)
        // The parent's fields are written last, so the constructor reads them after reason.
        super.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bnpl> {
            override fun createFromParcel(parcel: Parcel): Bnpl {
                return Bnpl(parcel)
            }

            override fun newArray(size: Int): Array<Bnpl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
