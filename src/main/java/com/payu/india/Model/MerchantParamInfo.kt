/*
 * Holds a merchant's boolean feature flags and a list of bank name strings, and lets Android pass
 * them between components as a Parcel. writeToParcel writes the six flags as single bytes and then
 * the list. The Parcel constructor reads them back in that same sequence, so reordering either
 * side alone would silently swap flag values. CREATOR rebuilds instances through that constructor.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable

@Serializable
data class MerchantParamInfo(
        var isAdsEnabled :  Boolean = false,
        var isQuickPayEnabled :  Boolean = false,
        var enableInternal3DSS   :  Boolean = false,
        var internationalOn3DSS   :  Boolean = false,
        var enable3dsSDK   :  Boolean = false,
        var threedsBankList   :  ArrayList<String> = arrayListOf(),
        var isDeviceIdEnabled   :  Boolean = false
) : CommonParcelable() {

    fun isEnableInternal3DSS(): Boolean {
        return enableInternal3DSS
    }

    fun isInternationalOn3DSS(): Boolean {
        return internationalOn3DSS
    }

    fun isEnable3dsSDK(): Boolean {
        return enable3dsSDK
    }

    // Reads the flags in the same order writeToParcel writes them
    constructor(parcel: Parcel) : this() {
        // Any nonzero byte reads as true, while the writer only ever emits 1 or 0.
        isAdsEnabled = parcel.readByte() != 0.toByte()
        enableInternal3DSS = parcel.readByte() != 0.toByte()
        internationalOn3DSS = parcel.readByte() != 0.toByte()
        isQuickPayEnabled = parcel.readByte() != 0.toByte()
        enable3dsSDK = parcel.readByte() != 0.toByte()
        isDeviceIdEnabled = parcel.readByte() != 0.toByte()
        // The list is read last because it is written last, and null entries are dropped.
        threedsBankList = parcel.createStringArrayList()?.filterNotNull() as ArrayList<String>
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeByte(if (isAdsEnabled) 1 else 0)
        parcel.writeByte(if (enableInternal3DSS) 1 else 0)
        parcel.writeByte(if (internationalOn3DSS) 1 else 0)
        parcel.writeByte(if (isQuickPayEnabled) 1 else 0)
        parcel.writeByte(if (enable3dsSDK) 1 else 0)
        parcel.writeByte(if (isDeviceIdEnabled) 1 else 0)
        parcel.writeStringList(threedsBankList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MerchantParamInfo> = object : Parcelable.Creator<MerchantParamInfo> {
            override fun createFromParcel(parcel: Parcel): MerchantParamInfo {
                return MerchantParamInfo(parcel)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<MerchantParamInfo?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
