/*
 * Holds one card's number, balance, name, status code and message, and carries them across Android
 * Parcels as well as kotlinx serialization. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, and CREATOR rebuilds instances from that stream.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable

@Serializable
data class SodexoCardInfo(
    var cardNo: String = "",
    var cardBalance: String = "-1",
    var cardName: String = "",
    var status: Int = -1,
    var msg: String = ""
) : CommonParcelable() {

    constructor(parcel: Parcel) : this() {
        cardNo = parcel.readString() ?: ""
        cardBalance = parcel.readString() ?: "-1"
        cardName = parcel.readString() ?: ""
        // msg is read before status to match writeToParcel, not the property order; reordering one
        // side without the other would shift every later value.
        msg = parcel.readString() ?: ""
        status = parcel.readInt()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardNo)
        parcel.writeString(cardBalance)
        parcel.writeString(cardName)
        parcel.writeString(msg)
        parcel.writeInt(status)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SodexoCardInfo> = object : Parcelable.Creator<SodexoCardInfo> {
            override fun createFromParcel(parcel: Parcel): SodexoCardInfo {
                return SodexoCardInfo(parcel)
            }

            override fun newArray(size: Int): Array<SodexoCardInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
