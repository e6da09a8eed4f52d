/*
 * Holds the outcome of validating an offer against a payment: amount, payment code, category, a
 * validity flag, a failure reason, mid, and nested offer info and discount objects. Instances are
 * decoded from JSON through kotlinx.serialization and passed between Android components as
 * Parcelables. The parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so the two must change together.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonClassLoader
import com.payu.india.Interfaces.CommonParcelable
import com.payu.india.Interfaces.getClassLoader
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class ValidateOfferDetails(
    @JsonNames("amount")
    var amount: Double = 0.0,
    @JsonNames("paymentCode")
    var paymentCode: String = "",
    @JsonNames("category")
    var category: String = "",
    @JsonNames("isValid")
    var isValid: Boolean = false,
    // Also accepted under the "discountType" key when decoding
    @JsonNames("discountType")
    var failureReason: String = "",
    @JsonNames("mid")
    var mid: String = "",
    var validateOfferInfo: ValidateOfferInfo = ValidateOfferInfo(),
    var validateOfferdiscount: ValidateOfferDiscount = ValidateOfferDiscount()
) : CommonParcelable() {

    constructor(parcel: Parcel) : this() {
        amount = parcel.readDouble()
        // A null string in the parcel becomes an empty string, matching the non-null defaults.
        paymentCode = parcel.readString() ?: ""
        category = parcel.readString() ?: ""
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        isValid = parcel.readByte() != 0.toByte()
        failureReason = parcel.readString() ?: ""
        @Suppress("DEPRECATION")
        validateOfferInfo = (parcel.readParcelable(getClassLoader(ValidateOfferInfo::class) as? CommonClassLoader) as? ValidateOfferInfo) ?: ValidateOfferInfo()
        @Suppress("DEPRECATION")
        validateOfferdiscount = (parcel.readParcelable(getClassLoader(ValidateOfferDiscount::class) as? CommonClassLoader) as? ValidateOfferDiscount) ?: ValidateOfferDiscount()
        // Read last because writeToParcel writes mid after both nested objects.
        mid = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeString(paymentCode)
        parcel.writeString(category)
        parcel.writeByte((if (isValid) 1 else 0).toByte())
        parcel.writeString(failureReason)
        parcel.writeParcelable(validateOfferInfo, flags)
        parcel.writeParcelable(validateOfferdiscount, flags)
        parcel.writeString(mid)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ValidateOfferDetails> = object : Parcelable.Creator<ValidateOfferDetails> {
            override fun createFromParcel(parcel: Parcel): ValidateOfferDetails {
                return ValidateOfferDetails(parcel)
            }

            // Only allocates slots; the framework fills them.
            override fun newArray(size: Int): Array<ValidateOfferDetails?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
