/*
 * Holds one saved quick-pay payment option, a set of string fields and three boolean flags, which
 * can be built from JSON through kotlinx serialization or passed between Android components as a
 * Parcelable. The secondary constructor and writeToParcel form a pair that must use the same field
 * order, and CREATOR routes unparceling through that constructor.
 */
package com.payu.india.Model.QuickPay

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Model.PaymentDetails
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class QuickPaySavedOption(
    @JsonNames("pgTitle") var pgTitle: String = "",
    @JsonNames("pgDetails") var pgDetails: String = "",
    @JsonNames("ibiboCode") var ibiboCode: String = "",
    @JsonNames("pgDisplay") var pgDisplay: Boolean = false,
    @JsonNames("pgUP") var isPgUP: Boolean = true,
    var paymentType: String = "",
    var userCredential: String = "",
    var tokenTxn: Boolean = false,
    ): PaymentDetails() {

        /**
         * Reads five strings then three bytes, exactly as writeToParcel writes them; changing
         * either order alone shifts values into the wrong fields. A null string becomes "".
         */
        constructor(parcel: Parcel) : this() {
            pgTitle = parcel.readString() ?: ""
            pgDetails = parcel.readString() ?: ""
            ibiboCode = parcel.readString() ?: ""
            paymentType = parcel.readString() ?: ""
            userCredential = parcel.readString() ?: ""
            // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
            pgDisplay = parcel.readByte() != 0.toByte()
            isPgUP = parcel.readByte() != 0.toByte()
            tokenTxn = parcel.readByte() != 0.toByte()
        }

        fun isPgDisplay(): Boolean {
            return pgDisplay
        }

        fun isTokenTxn(): Boolean {
            return tokenTxn
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(pgTitle)
            parcel.writeString(pgDetails)
            parcel.writeString(ibiboCode)
            parcel.writeString(paymentType)
            parcel.writeString(userCredential)
            parcel.writeByte(if (pgDisplay) 1 else 0)
            parcel.writeByte(if (isPgUP) 1 else 0)
            parcel.writeByte(if (tokenTxn) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            /**
             * JvmField makes CREATOR a static field, which Android's Parcelable lookup requires
             * under that exact name.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<QuickPaySavedOption> = object : Parcelable.Creator<QuickPaySavedOption> {
                override fun createFromParcel(parcel: Parcel): QuickPaySavedOption {
                    return QuickPaySavedOption(parcel)
                }

                override fun newArray(size: Int): Array<QuickPaySavedOption?> {
                    return arrayOfNulls(size)
                }
            }
        }
}
