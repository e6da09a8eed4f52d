/*
 * Holds the card schemes and MCP conversion beans returned by a lookup, and can be both serialized
 * with kotlinx.serialization and passed between Android components as a Parcel. The Parcel
 * constructor and writeToParcel must handle the two lists in the same order.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable

@Serializable
data class LookupDetails(
    var supportedCardSchemes: ArrayList<String> = arrayListOf(),
    var mcpConversionBeans: ArrayList<McpConversionBean> = arrayListOf()
) :
    CommonParcelable() {


    /**
     * Reads the schemes and then the beans, matching the order writeToParcel writes them; changing
     * one order without the other would mix up the two lists.
     */
    constructor(parcel: Parcel) :this() {
        supportedCardSchemes = parcel.createStringArrayList()?.filterNotNull() as ArrayList<String>
        mcpConversionBeans = parcel.createTypedArrayList(McpConversionBean.CREATOR)?.filterNotNull() as ArrayList<McpConversionBean>

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(supportedCardSchemes)
        parcel.writeTypedList(mcpConversionBeans)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LookupDetails> = object : Parcelable.Creator<LookupDetails> {
            override fun createFromParcel(parcel: Parcel): LookupDetails {
                return LookupDetails(parcel)
            }

            override fun newArray(size: Int): Array<LookupDetails?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
