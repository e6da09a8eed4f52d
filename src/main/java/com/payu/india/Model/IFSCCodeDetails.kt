/*
 * Holds one bank branch's IFSC lookup details as twelve strings, filled either by kotlinx JSON
 * decoding or from an Android Parcel. Each field defaults to an empty string, so keys absent from
 * the JSON leave "" rather than failing. JsonNames adds alternative keys for decoding, so code
 * also accepts errorCode and result also accepts description.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class IFSCCodeDetails(
    @JsonNames("bank")
    var bank: String = "",
    @JsonNames("city")
    var city: String = "",
    @JsonNames("ifsc")
    var ifsc: String = "",
    @JsonNames("micr")
    var micr: String = "",
    @JsonNames("state")
    var state: String = "",
    @JsonNames("branch")
    var branch: String = "",
    @JsonNames("office")
    var office: String = "",
    @JsonNames("address")
    var address: String = "",
    @JsonNames("contact")
    var contact: String = "",
    @JsonNames("district")
    var district: String = "",
    @JsonNames("errorCode")
    var code: String = "",

    @JsonNames("description")
    var result: String = ""
): CommonParcelable(){

    /**
     * Reads the twelve strings in exactly the order writeToParcel writes them, so reordering
     * either side shifts every value into the wrong field; a null read becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bank)
        parcel.writeString(city)
        parcel.writeString(ifsc)
        parcel.writeString(micr)
        parcel.writeString(state)
        parcel.writeString(branch)
        parcel.writeString(office)
        parcel.writeString(address)
        parcel.writeString(contact)
        parcel.writeString(district)
        // code and result go last, matching the final two constructor arguments.
        parcel.writeString(code)
        parcel.writeString(result)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android needs in order to find it when
         * rebuilding instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<IFSCCodeDetails> = object : Parcelable.Creator<IFSCCodeDetails> {
            override fun createFromParcel(parcel: Parcel): IFSCCodeDetails {
                return IFSCCodeDetails(parcel)
            }

            // The returned array holds only nulls; Android fills the slots itself.
            override fun newArray(size: Int): Array<IFSCCodeDetails?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
