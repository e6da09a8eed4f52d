/*
 * Holds one bank's EMI eligibility entry: the bank short name, a minimum amount, an eligibility
 * flag kept as an Int, and a list of card bins. It is decoded from JSON through kotlinx
 * serialization and passed between Android components as a Parcelable, so the parcel read and
 * write orders must match.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class EligibleEmiBins(

    @JsonNames("bank")
    var bankShortName : String = "",

    @JsonNames("minAmount")
    var minAmount : Int = 0,

    @JsonNames("isEligible")
    var isEligible: Int = 0,
    var cardBins : ArrayList<String> = arrayListOf()
) : PayUBaseRespone() , Parcelable {

    fun getIsEligible(): Int {
        return isEligible
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (name, minAmount, cardBins,
     * isEligible), which is not the declaration order; changing either side alone misaligns every
     * later field. Null entries in the bin list are dropped.
     */
    constructor(parcel: Parcel) : this() {
        bankShortName = parcel.readString() ?: ""
        minAmount = parcel.readInt()
        cardBins = parcel.createStringArrayList()?.filterNotNull() as ArrayList<String>
        isEligible = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(bankShortName)
            writeInt(minAmount)
            writeStringList(cardBins)
            writeInt(isEligible)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EligibleEmiBins> = object : Parcelable.Creator<EligibleEmiBins> {
            override fun createFromParcel(parcel: Parcel): EligibleEmiBins {
                return EligibleEmiBins(parcel)
            }
            override fun newArray(size: Int): Array<EligibleEmiBins?>? {
                return arrayOfNulls(size)
            }
        }
    }

}
