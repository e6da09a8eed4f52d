/*
 * Holds five string fields of a currency conversion offer, which can be serialized through
 * kotlinx.serialization or through an Android Parcel. writeToParcel writes the fields in
 * declaration order. The Parcel constructor reads them back in that same order, and CREATOR calls
 * that constructor to rebuild instances.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable

@Serializable
data class McpConversionBean(var offerAmount: String = "",
                             var offerCurrency: String = "",
                             var offerExchangeRate: String = "",
                             var merchantOrderId: String = "",
                             var lookupId: String = "") : CommonParcelable() {

    // Missing parcel values fall back to empty strings
    constructor(parcel: Parcel) : this() {
        offerAmount = parcel.readString() ?: ""
        offerCurrency = parcel.readString() ?: ""
        offerExchangeRate = parcel.readString() ?: ""
        merchantOrderId = parcel.readString() ?: ""
        lookupId = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in the Parcel constructor. Adding or reordering a
     * field in one place but not the other shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(offerAmount)
        parcel.writeString(offerCurrency)
        parcel.writeString(offerExchangeRate)
        parcel.writeString(merchantOrderId)
        parcel.writeString(lookupId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<McpConversionBean> = object : Parcelable.Creator<McpConversionBean> {
            override fun createFromParcel(parcel: Parcel): McpConversionBean {
                return McpConversionBean(parcel)
            }

            // Returns an array of the requested size filled with nulls, for the platform to
            // populate.
            override fun newArray(size: Int): Array<McpConversionBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
