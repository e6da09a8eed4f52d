/*
 * Data model holding four request header strings, built by kotlinx serialization, by Parcelize, or
 * by reading a Parcel directly.
 */
package com.payu.india.Model

import android.os.Parcel

import com.payu.india.Interfaces.CommonParcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class PayURequestHeaderParams(
    var date: String = "",
    var digest: String = "",
    var signingString: String = "",
    var error:String=""
) : CommonParcelable() {

    /**
     * Reads the four strings in declaration order; each null read falls back to an empty string.
     */
    constructor(parcel: Parcel) : this() {
        date = parcel.readString() ?: ""
        digest = parcel.readString() ?: ""
        signingString = parcel.readString() ?: ""
        error = parcel.readString() ?: ""
    }
}
