/*
 * Emi describes one bank's EMI offer: its names, ids, amount limits as strings, tenure list,
 * status, reason and supported bank codes. JSON decoding fills it through the kotlinx
 * serialization plugin. Android Parcelable support lets it pass between components: writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR builds instances from a parcel.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Every property has a default, so a JSON object may leave any key out; JsonNames also accepts the
 * alternate keys given, such as "title" for bankName and "bank_id" for bankId.
 */
@Serializable
class Emi(
    /**
     * Returns bank name
     */
    /**
     * Sets the bank name
     *
     * @param bankName bank name
     */
    @JsonNames("title")
    var bankName: String = "",
    /**
     * This method returns pg bank id
     *
     * @return pgBankId pg bank id
     */
    /**
     * This method is used to set pg BankId
     */
    @JsonNames("pgId")
    var pgId: String = "",
    @JsonNames("bank_id")
    var bankId: String = "",
    @JsonNames("min_amount")
    var minAmount: String = "",
    var bankCode: String = "",
    var bankTitle: String = "",
    var shortTitle: String = "",
    var maxAmount: String = "",
    var payUEmiTenuresList: ArrayList<PayUEmiTenures> = ArrayList(),
    var status: Boolean = false,
    var reason: String = "",
    /**
     * @return list of supported bank codes
     */
    /**
     * List of BankCodes available for the BankName
     */
    var supportedBankCodes: ArrayList<String> = ArrayList()
) : PaymentProductDetails() {

    /**
     * The reads must match writeToParcel's order exactly; a null string read back becomes "".
     */
    constructor(parcel: Parcel) : this() {
        bankCode = parcel.readString() ?: ""
        bankName = parcel.readString() ?: ""
        bankTitle = parcel.readString() ?: ""
        shortTitle = parcel.readString() ?: ""
        bankId = parcel.readString() ?: ""
        minAmount = parcel.readString() ?: ""
        maxAmount = parcel.readString() ?: ""
        pgId = parcel.readString() ?: ""
        // This reads the list that writeTypedList wrote, dropping any null entries.
        payUEmiTenuresList = parcel.createTypedArrayList(PayUEmiTenures.CREATOR)?.filterNotNull() as ArrayList<PayUEmiTenures>
        // status travels as one byte, 1 or 0; any nonzero byte reads as true.
        status = parcel.readByte().toInt() != 0
        reason = parcel.readString() ?: ""
        supportedBankCodes = parcel.createStringArrayList()?.filterNotNull() as ArrayList<String>
        // The image fields of PaymentProductDetails come last, as its writeToParcel puts them.
        imageURL = parcel.readString() ?: ""
        category = parcel.readString() ?: ""
        imageUpdatedOn = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bankCode)
        parcel.writeString(bankName)
        parcel.writeString(bankTitle)
        parcel.writeString(shortTitle)
        parcel.writeString(bankId)
        parcel.writeString(minAmount)
        parcel.writeString(maxAmount)
        parcel.writeString(pgId)
        parcel.writeTypedList(payUEmiTenuresList)
        parcel.writeByte((if (status) 1 else 0).toByte())
        parcel.writeString(reason)
        parcel.writeStringList(supportedBankCodes)
        // The superclass fields follow this class's own, so the constructor reads them last.
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, the form Android's Parcel looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Emi> = object : Parcelable.Creator<Emi> {
            override fun createFromParcel(parcel: Parcel): Emi {
                return Emi(parcel)
            }

            // The array is returned with every slot null.
            override fun newArray(size: Int): Array<Emi?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
