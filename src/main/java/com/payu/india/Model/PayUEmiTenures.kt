/*
 * Holds one EMI tenure option (amount limits, rate, monthly EMI, charges and payback as strings),
 * plus bank-down state, offers, and a status with a reason, and carries it across Android Parcels.
 * writeToParcel writes this class's fields and then calls the parent's writer. The Parcel
 * constructor reads the same fields in the same order, then reads the parent's image fields.
 * CREATOR rebuilds instances through that constructor, so any added field must be written and read
 * at the same position in both.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Model class that represents the data for a single EMI tenure.
 */
@Serializable
data class PayUEmiTenures(
    var bankCode: String = "",
    var minAmount: String = "",
    var maxAmount: String = "",
    var tenure: String = "",
    var interestRate: String = "",
    var monthlyEmi: String = "",
    var interestCharged: String = "",
    var paybackAmount: String = "",
    var bankCharge: String = "",
    var additionalCharge: String = "",
    var isBankDown: Boolean = false,
    var offerDetailsList: ArrayList<PayuOffer> = arrayListOf(),
    var status: Boolean = false,
    var reason: String = ""
) : PaymentProductDetails() {

    /**
     * Reads must follow writeToParcel field for field, and a null string read back becomes an
     * empty string.
     */
    constructor(parcel: Parcel) : this() {
        bankCode = parcel.readString() ?: ""
        minAmount = parcel.readString() ?: ""
        maxAmount = parcel.readString() ?: ""
        tenure = parcel.readString() ?: ""
        interestRate = parcel.readString() ?: ""
        monthlyEmi = parcel.readString() ?: ""
        interestCharged = parcel.readString() ?: ""
        paybackAmount = parcel.readString() ?: ""
        bankCharge = parcel.readString() ?: ""
        additionalCharge = parcel.readString() ?: ""
        isBankDown = parcel.readByte() != 0.toByte()
        // Reads the list written by writeTypedList in writeToParcel and drops any null entries.
        offerDetailsList = parcel.createTypedArrayList(PayuOffer.CREATOR)?.filterNotNull() as ArrayList<PayuOffer>
        // Only a stored 1 reads as true, so the 2 written for false gives false.
        status = parcel.readByte() == 1.toByte()
        reason = parcel.readString() ?: ""
        // The image fields of PaymentProductDetails come last, as its writeToParcel puts them.
        imageURL = parcel.readString() ?: ""
        category = parcel.readString() ?: ""
        imageUpdatedOn = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankCode)
        parcel.writeString(minAmount)
        parcel.writeString(maxAmount)
        parcel.writeString(tenure)
        parcel.writeString(interestRate)
        parcel.writeString(monthlyEmi)
        parcel.writeString(interestCharged)
        parcel.writeString(paybackAmount)
        parcel.writeString(bankCharge)
        parcel.writeString(additionalCharge)
        parcel.writeByte(if (isBankDown) 1 else 0)
        parcel.writeTypedList(offerDetailsList)
        // status is stored as 1 (true) or 2 (false)
        parcel.writeByte(if (status) 1 else 2)
        parcel.writeString(reason)
        // The parent's fields are written last, which matches the order the Parcel constructor
        // reads them.
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayUEmiTenures> = object : Parcelable.Creator<PayUEmiTenures> {
            override fun createFromParcel(parcel: Parcel): PayUEmiTenures = PayUEmiTenures(parcel)
            override fun newArray(size: Int): Array<PayUEmiTenures?>? = arrayOfNulls(size)
        }
    }
}
