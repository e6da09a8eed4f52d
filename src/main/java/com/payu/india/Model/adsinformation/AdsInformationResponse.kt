/*
 * Holds an ad's image path, request id and source, filled from JSON by kotlinx.serialization or
 * rebuilt from a Parcel. The CREATOR calls the Parcel constructor, which reads back the three
 * strings that writeToParcel wrote.
 */
package com.payu.india.Model.adsinformation

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class AdsInformationResponse(
    @JsonNames("path") var image: String = "",
    @JsonNames("requestId") var requestId: String = "",
    @JsonNames("source") var adsSource: String = ""
) : CommonParcelable() {

    /**
     * Reads fields in the same order writeToParcel writes them, so reordering either side puts
     * values in the wrong fields. A null string from the parcel becomes "".
     */
    constructor(parcel: Parcel) : this() {
        image = parcel.readString().orEmpty()
        requestId = parcel.readString().orEmpty()
        adsSource = parcel.readString().orEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(requestId)
        parcel.writeString(adsSource)
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable handling
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AdsInformationResponse> = object : Parcelable.Creator<AdsInformationResponse> {
            override fun createFromParcel(parcel: Parcel): AdsInformationResponse {
                return AdsInformationResponse(parcel)
            }

            override fun newArray(size: Int): Array<AdsInformationResponse?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
