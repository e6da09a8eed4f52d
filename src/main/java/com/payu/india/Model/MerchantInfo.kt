/*
 * Holds a merchant's display and payment settings so they can pass between Android components
 * through a Parcel, and kotlinx.serialization can encode the same fields. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonClassLoader
import com.payu.india.Interfaces.CommonParcelable
import com.payu.india.Interfaces.getClassLoader
import kotlinx.serialization.Serializable

@Serializable
data class MerchantInfo(
    var logo: String = "",
    var displayName: String = "",
    var retryCount: Int = 0,
    var oneClickPayBankCodes: List<String> = emptyList(),
    var merchantParamInfo: MerchantParamInfo = MerchantParamInfo(),
    var walletIdentifier: String = ""
) : CommonParcelable() {

    /**
     * Delegates to the all-defaults constructor first, so a null string or list read back ends up
     * as an empty value.
     */
    constructor(parcel: Parcel) : this() {
        logo = parcel.readString() ?: ""
        displayName = parcel.readString() ?: ""
        retryCount = parcel.readInt()
        // Falls back to a fresh MerchantParamInfo when the read value is null or is not a
        // MerchantParamInfo.
        merchantParamInfo =
            parcel.readParcelable<Parcelable>(MerchantParamInfo::class.getClassLoader() as? CommonClassLoader) as? MerchantParamInfo
                ?: MerchantParamInfo()
        oneClickPayBankCodes = parcel.createStringArrayList() ?: emptyList()
        walletIdentifier = parcel.readString() ?: ""
    }

    override fun describeContents(): Int = 0

    /**
     * Keep this order in step with the Parcel constructor, because swapping two writes shifts
     * every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(logo)
        parcel.writeString(displayName)
        parcel.writeInt(retryCount)
        parcel.writeParcelable(merchantParamInfo, flags)
        parcel.writeStringList(oneClickPayBankCodes)
        parcel.writeString(walletIdentifier)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MerchantInfo> = object : Parcelable.Creator<MerchantInfo> {
            override fun createFromParcel(parcel: Parcel): MerchantInfo = MerchantInfo(parcel)
            override fun newArray(size: Int): Array<MerchantInfo?>? = arrayOfNulls(size)
        }
    }
}
