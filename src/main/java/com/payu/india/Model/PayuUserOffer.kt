/*
 * Holds a stored card together with the card offers available for it, and moves both through an
 * Android Parcel or kotlinx serialization.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonParcelable
import com.payu.india.Interfaces.getClassLoader
import kotlinx.serialization.Serializable

@Serializable
data class PayuUserOffer(
    var storedCard: StoredCard = StoredCard(),
    var availableCardOffers: ArrayList<PayuOffer> = ArrayList(),
) : CommonParcelable() {

    /**
     * Reads fields in the order writeToParcel writes them, the card first and then the offer list;
     * a null or non-StoredCard value becomes an empty StoredCard.
     */
    constructor(parcel: Parcel) : this() {
        storedCard = parcel.readParcelable<Parcelable>(StoredCard::class.getClassLoader()) as? StoredCard ?: StoredCard()
        availableCardOffers = parcel.createTypedArrayList(PayuOffer.CREATOR)?.filterNotNull() as ArrayList<PayuOffer>
    }

    /**
     * Zero flags no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flag: Int) {
        parcel.writeParcelable(storedCard,flag)
        parcel.writeTypedList(availableCardOffers)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayuUserOffer> = object : Parcelable.Creator<PayuUserOffer> {
            override fun createFromParcel(parcel: Parcel): PayuUserOffer {
                return PayuUserOffer(parcel)
            }

            override fun newArray(size: Int): Array<PayuUserOffer?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
