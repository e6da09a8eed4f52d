/*
 * Holds a network token's value, expiry month, expiry year and expired flag; JSON may use either
 * the property names or the snake_case aliases, and the object travels between Android components
 * as a Parcel.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class NetworkToken(
    @JsonNames("token_value")
    var tokenValue: String = "",

    @JsonNames("token_exp_mon")
    var tokenExpMon: String = "",

    @JsonNames("token_exp_yr")
    var tokenExpYr: String = "",

    var isExpired: Boolean = false
) : CommonParcelable() {

    /**
     * Reads the fields in the same order writeToParcel writes them, so the two must change
     * together; a null string becomes "" and any nonzero byte counts as expired.
     */
    constructor(parcel: Parcel) : this(
        tokenValue = parcel.readString().orEmpty(),
        tokenExpMon = parcel.readString().orEmpty(),
        tokenExpYr = parcel.readString().orEmpty(),
        isExpired = parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tokenValue)
        parcel.writeString(tokenExpMon)
        parcel.writeString(tokenExpYr)
        // The Boolean is written as a single byte, 1 for true or 0 for false.
        parcel.writeByte(if (isExpired) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkToken> = object : Parcelable.Creator<NetworkToken> {
            override fun createFromParcel(parcel: Parcel): NetworkToken {
                return NetworkToken(parcel)
            }

            override fun newArray(size: Int): Array<NetworkToken?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
