/*
 * Holds a data string, an environment code and a Sodexo balance timeout that defaults to -1, and
 * can be serialized or passed through a Parcel.
 */
package com.payu.india.Model

import android.os.Parcel
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class PayuConfig(
    var data: String = "",
    var environment: Int = 0,
    var fetchSodexoBalanceTimeout: Int = -1
) : CommonParcelable() {

    /**
     * The reads follow the field order data, environment, timeout, and a null data string becomes
     * empty.
     */
    constructor(parcel: Parcel) : this() {
        data = parcel.readString() ?: ""
        environment = parcel.readInt()
        fetchSodexoBalanceTimeout = parcel.readInt()
    }
}
