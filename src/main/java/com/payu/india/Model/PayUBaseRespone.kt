/*
 * Abstract base for response models, filled by JSON deserialization or from a Parcel with a status
 * code and a message.
 */
package com.payu.india.Model

import android.os.Parcel

import com.payu.india.Interfaces.CommonParcelable

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
 abstract class PayUBaseRespone(
    var status: Int = 0,
    @JsonNames("msg")
    var message: String = "",
) : CommonParcelable() {
    constructor(parcel: Parcel) : this() {
        status = parcel.readInt()
        // A null string from the parcel becomes empty, so message is never null.
        message = parcel.readString() ?: ""
    }

    open override fun describeContents(): Int {
        return 0
    }
}
