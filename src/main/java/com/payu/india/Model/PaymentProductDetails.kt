/*
 * Carries a product's image URL, category and image update time as a serializable, parcelable
 * model that subclasses may extend. The Parcel constructor starts from the defaults, then
 * overwrites each property in the order writeToParcel writes them: imageURL, category, then
 * imageUpdatedOn as a long.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import kotlinx.serialization.Serializable

@Serializable
open class PaymentProductDetails(
    var imageURL: String = "",
    var category: String = "",
    var imageUpdatedOn: Long = 0L
) : CommonParcelable() {

    // Constructor secondaire pour Parcelable
    constructor(parcel: Parcel) : this() {
        // A null string read from the parcel falls back to empty, so the property stays non-null.
        imageURL = parcel.readString() ?: ""
        category = parcel.readString() ?: ""
        imageUpdatedOn = parcel.readLong()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageURL)
        parcel.writeString(category)
        parcel.writeLong(imageUpdatedOn)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentProductDetails> =
            object : Parcelable.Creator<PaymentProductDetails> {
                override fun createFromParcel(parcel: Parcel): PaymentProductDetails =
                    PaymentProductDetails(parcel)
                override fun newArray(size: Int): Array<PaymentProductDetails?>? =
                    arrayOfNulls(size)
            }
    }
}
