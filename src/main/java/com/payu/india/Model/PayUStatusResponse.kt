/*
 * Carries one result string as a serializable, parcelable status response: writeToParcel writes
 * that string, and the parcel constructor reads it back through CREATOR.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PayUStatusResponse(
    var result: String = ""
) : PayUBaseRespone() {
    constructor(parcel: Parcel) : this() {
        // A null read becomes an empty string, the same as the default value.
        result = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only result is written, so the parcel constructor reads exactly one string back.
        parcel.writeString(result)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayUStatusResponse> = object : Parcelable.Creator<PayUStatusResponse> {
            override fun createFromParcel(parcel: Parcel): PayUStatusResponse {
                // Delegates to the parcel constructor.
                return PayUStatusResponse(parcel)
            }

            override fun newArray(size: Int): Array<PayUStatusResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
