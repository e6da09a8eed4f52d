/*
 * Holds an issuer token value with its expiry month and year, decoded from JSON by
 * kotlinx.serialization and passed between Android components as a Parcelable.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class IssuerToken (
    @JsonNames("token_value") var tokenValue: String="",
    @JsonNames("token_exp_mon") var tokenExpMon: String="",
    @JsonNames("token_exp_yr") var tokenExpYr: String=""
) : CommonParcelable() {
    /**
     * Reads the three strings in the same order writeToParcel writes them; a null string becomes
     * empty so the fields stay non-null.
     */
    constructor(parcel: Parcel) : this(
        tokenValue =  parcel.readString()?:"",
        tokenExpMon =  parcel.readString()?:"",
        tokenExpYr =  parcel.readString()?:""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.tokenValue)
        parcel.writeString(this.tokenExpMon)
        parcel.writeString(this.tokenExpYr)
    }

    override fun describeContents(): Int  = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IssuerToken> = object : Parcelable.Creator<IssuerToken> {
            override fun createFromParcel(parcel: Parcel): IssuerToken {
                return IssuerToken(parcel)
            }
            override fun newArray(size: Int): Array<IssuerToken?>? {
                return arrayOfNulls(size)
            }
        }
    }

}
