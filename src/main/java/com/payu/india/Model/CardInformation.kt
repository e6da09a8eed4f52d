/*
 * Holds card details that kotlinx.serialization can read from JSON, and that can also be written
 * to and rebuilt from an Android Parcel. The Parcel constructor and writeToParcel must use one
 * fixed field order, which differs from the order of the constructor parameters. CREATOR rebuilds
 * instances through that Parcel constructor, and the getIs methods return the boolean flags.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Keys absent from the JSON fall back to these defaults; issuingBank also accepts "issuing_bank".
 */
@Serializable
data class CardInformation(
        @JsonNames("issuingBank", "issuing_bank") var issuingBank: String = "",
        @JsonNames("bin") var bin: String = "",
        @JsonNames("cardCategory") var cardCategory: String = "",
        @JsonNames("cardType") var cardType: String = "",
        @JsonNames("isDomestic") var isDomestic: Boolean = false,
        @JsonNames("additonalCardType") var additonalCardType: String = "",
        @JsonNames("is_atmpin_card") var isAtmPinCard: Boolean = false,
        @JsonNames("authorized_by_bank") var authorized_by_bank: String = "",
        @JsonNames("pg_id") var pgId: String = "",
        @JsonNames("is_otp_on_the_fly") var isOtpOnTheFly: Boolean = false,
        @JsonNames("is_zero_redirect_supported") var isZeroRedirectSupported: Boolean = false,
        @JsonNames("is_si_supported") var isSiSupported: Boolean = false
) : PayUBaseRespone() {
    // Reads the fields in the same order writeToParcel writes them
    constructor(parcel: Parcel) : this() {
        // A null string read back becomes "".
        issuingBank = parcel.readString() ?: ""
        cardCategory = parcel.readString() ?: ""
        cardType = parcel.readString() ?: ""
        // bin is read fourth, after cardType, though it is the second constructor parameter; only
        // the parcel order matters here.
        bin = parcel.readString() ?: ""
        pgId = parcel.readString() ?: ""
        // Each boolean takes one byte; any nonzero value reads as true.
        isSiSupported = parcel.readByte() != 0.toByte()
        isZeroRedirectSupported = parcel.readByte() != 0.toByte()
        isOtpOnTheFly = parcel.readByte() != 0.toByte()
        isAtmPinCard = parcel.readByte() != 0.toByte()
        isDomestic = parcel.readByte() != 0.toByte()
        // These last two strings come after the five flag bytes, so adding a field anywhere shifts
        // every later read unless writeToParcel changes to match.
        additonalCardType = parcel.readString() ?: ""
        authorized_by_bank = parcel.readString() ?: ""
    }

    /**
     * Each of these getters returns its property value unchanged.
     */
    fun getIsSiSupported(): Boolean {
        return isSiSupported
    }

    fun getIsAtmPinCard(): Boolean {
        return isAtmPinCard
    }

    fun getIsZeroRedirectSupported(): Boolean {
        return isZeroRedirectSupported
    }

    fun getIsDomestic(): Boolean {
        return isDomestic
    }

    fun getIsOtpOnTheFly(): Boolean {
        return isOtpOnTheFly
    }

    /**
     * Write order must match the Parcel constructor exactly, since fields are read back by
     * position, not name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(issuingBank)
        parcel.writeString(cardCategory)
        parcel.writeString(cardType)
        parcel.writeString(bin)
        parcel.writeString(pgId)
        // Each flag is written as 1 or 0, in the same order the constructor reads them back, so
        // swapping two lines would silently swap two flags after a round trip.
        parcel.writeByte(if (isSiSupported) 1 else 0)
        parcel.writeByte(if (isZeroRedirectSupported) 1 else 0)
        parcel.writeByte(if (isOtpOnTheFly) 1 else 0)
        parcel.writeByte(if (isAtmPinCard) 1 else 0)
        parcel.writeByte(if (isDomestic) 1 else 0)
        parcel.writeString(additonalCardType)
        parcel.writeString(authorized_by_bank)
    }

    /**
     * 0 means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardInformation> = object : Parcelable.Creator<CardInformation> {
            override fun createFromParcel(parcel: Parcel): CardInformation {
                // Delegates to the Parcel constructor, which reads fields in the order
                // writeToParcel wrote them.
                return CardInformation(parcel)
            }

            override fun newArray(size: Int): Array<CardInformation?>? {
                // Returns an array of the requested size with every slot null.
                return arrayOfNulls(size)
            }
        }
    }
}
