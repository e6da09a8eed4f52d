/*
 * Holds a bank name and an integer status code, serializable with kotlinx.serialization and
 * passable between Android components as a Parcel. The Parcel constructor and writeToParcel must
 * keep the same field order, the string first and then the int, or the values read back will be
 * misread.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable

@Serializable
data class CardStatus(
    var bankName: String = "",
    var statusCode: Int = 0,
) : CommonParcelable() {
    constructor(parcel: Parcel) : this() {
        // A null string read from the parcel becomes empty, matching the constructor default.
        bankName = parcel.readString() ?: ""
        statusCode = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankName)
        parcel.writeInt(statusCode)
    }

    companion object {
        /**
         * The Parcelable framework looks this creator up as a static field, which JvmField
         * provides.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CardStatus> = object : Parcelable.Creator<CardStatus> {
            override fun createFromParcel(parcel: Parcel): CardStatus {
                return CardStatus(parcel)
            }

            override fun newArray(size: Int): Array<CardStatus?> {
                return arrayOfNulls(size)
            }
        }
    }

}
