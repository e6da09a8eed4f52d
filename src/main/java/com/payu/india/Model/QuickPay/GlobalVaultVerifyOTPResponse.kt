/*
 * Carries one token string as a model that kotlinx.serialization can encode and Android can pass
 * in a Parcel. The Parcel constructor reads back exactly the one string that writeToParcel writes,
 * so reads and writes must stay in the same order if fields are added.
 */
package com.payu.india.Model.QuickPay

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable

@Serializable
data class GlobalVaultVerifyOTPResponse(
    var token: String = ""
) : CommonParcelable() {
    constructor(parcel: Parcel) : this() {
        // A null string read from the parcel becomes empty, so token is never null after
        // unparceling.
        token = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GlobalVaultVerifyOTPResponse> =
            object : Parcelable.Creator<GlobalVaultVerifyOTPResponse> {
                override fun createFromParcel(parcel: Parcel): GlobalVaultVerifyOTPResponse {
                    return GlobalVaultVerifyOTPResponse(parcel)
                }

                override fun newArray(size: Int): Array<GlobalVaultVerifyOTPResponse?>? {
                    return arrayOfNulls(size)
                }
            }
    }
}
