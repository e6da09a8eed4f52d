/*
 * Holds one offer's data: key, texts, transaction amount bounds, validity strings, a no-cost-EMI
 * flag, discount details and lists of EMI and payment options. It is marked Serializable for
 * kotlinx.serialization, where JsonNames also lets offerType be read from an offer_type key. For
 * Android it is a Parcelable: the Parcel constructor and writeToParcel must keep the same field
 * order and types, while nested objects and list entries use their own parcel code.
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
open class OfferInformation(

    @JsonNames("offerKey")
    var offerKey: String ="",
    @JsonNames("title")
    var title: String = "",
    @JsonNames("description")
    var description: String = "",
    @JsonNames("tnc")
    var tnc: String = "",
    @JsonNames("tncLink")
    var tncLink: String = "",
    @JsonNames("minTxnAmount")
    var minTxnAmount: Double = 0.0,
    @JsonNames("maxTxnAmount")
    var maxTxnAmount: Double = 0.0,
    @JsonNames("offerType", "offer_type")
    var offerType: String = "",
    @JsonNames("validFrom")
    var validFrom: String = "",
    @JsonNames("validTo")
    var validTo: String = "",
    var isNoCostEmi: Boolean = false,
    var discountDetails: DiscountDetailsofOffers = DiscountDetailsofOffers(),
    var eMiOptionInOffersArrayList: ArrayList<EMIOptionInOffers> = ArrayList(),
    var paymentOptionOfferinfolist: ArrayList<PaymentOptionOfferinfo> = ArrayList(),
    var banksListForCards: ArrayList<PaymentOptionOfferinfo> =  ArrayList(),
    var networkListForCards: ArrayList<PaymentOptionOfferinfo> =  ArrayList()
) : CommonParcelable() {

    // Reads fields in the same order writeToParcel writes them
    constructor(parcel: Parcel) : this() {
        // readString can give null, so "" keeps these non-null String properties valid.
        offerKey = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        tnc = parcel.readString() ?: ""
        tncLink = parcel.readString() ?: ""
        minTxnAmount = parcel.readDouble()
        maxTxnAmount = parcel.readDouble()
        offerType = parcel.readString() ?: ""
        validFrom = parcel.readString() ?: ""
        validTo = parcel.readString() ?: ""
        // The Boolean travels as one byte: 1 for true and 0 for false, and any nonzero byte reads
        // as true.
        isNoCostEmi = parcel.readByte() != 0.toByte()
        // Uses the class loader from getClassLoader cast to CommonClassLoader. If the value read
        // is null or not a DiscountDetailsofOffers, a new default instance is used.
        discountDetails = parcel.readParcelable<Parcelable>(
            DiscountDetailsofOffers::class.getClassLoader() as? CommonClassLoader
        ) as? DiscountDetailsofOffers ?: DiscountDetailsofOffers()
        // The three PaymentOptionOfferinfo lists come in the order payment options, banks,
        // networks, as writeToParcel writes them. Swapping them on either side would load entries
        // into the wrong list.
        paymentOptionOfferinfolist = parcel.createTypedArrayList(PaymentOptionOfferinfo.CREATOR)
            ?.filterNotNull() as ArrayList<PaymentOptionOfferinfo>
        banksListForCards = parcel.createTypedArrayList(PaymentOptionOfferinfo.CREATOR)
            ?.filterNotNull() as ArrayList<PaymentOptionOfferinfo>
        networkListForCards = parcel.createTypedArrayList(PaymentOptionOfferinfo.CREATOR)
            ?.filterNotNull() as ArrayList<PaymentOptionOfferinfo>
        // The EMI list is last in the parcel, even though the constructor declares it before the
        // payment lists.
        eMiOptionInOffersArrayList = parcel.createTypedArrayList(EMIOptionInOffers.CREATOR)
            ?.filterNotNull() as ArrayList<EMIOptionInOffers>
    }

    override fun describeContents(): Int = 0

    /**
     * Parcel stores no field names, so any change here needs the same change in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(offerKey)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(tnc)
        parcel.writeString(tncLink)
        parcel.writeDouble(minTxnAmount)
        parcel.writeDouble(maxTxnAmount)
        parcel.writeString(offerType)
        parcel.writeString(validFrom)
        parcel.writeString(validTo)
        parcel.writeByte(if (isNoCostEmi) 1 else 0)
        parcel.writeParcelable(discountDetails, flags)
        parcel.writeTypedList(paymentOptionOfferinfolist)
        parcel.writeTypedList(banksListForCards)
        parcel.writeTypedList(networkListForCards)
        parcel.writeTypedList(eMiOptionInOffersArrayList)
    }



    /**
     * Returns the stored list itself, not a copy, so changes by the caller also change this offer.
     */
    fun geteMiOptionInOffersArrayList(): ArrayList<EMIOptionInOffers> {
        return eMiOptionInOffersArrayList
    }

    fun seteMiOptionInOffersArrayList(eMiOptionInOffersArrayList: ArrayList<EMIOptionInOffers>) {
        this.eMiOptionInOffersArrayList = eMiOptionInOffersArrayList
    }
}
