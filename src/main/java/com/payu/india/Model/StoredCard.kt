/*
 * Holds one saved card's details, decoded from JSON through kotlinx.serialization and passed
 * between Android components as a Parcelable. Decoding accepts the snake_case keys given in each
 * @JsonNames as well as the property names. The Parcel constructor and writeToParcel must keep the
 * same field order, because a Parcel is read back in sequence without keys. CREATOR sends
 * unparcelling to that constructor.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.getClassLoader
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class StoredCard(
    @JsonNames("name_on_card")
    var nameOnCard: String = "",
    @JsonNames("card_name")
    var cardName: String = "",
    @JsonNames("expiry_year")
    var expiryYear: String = "",
    @JsonNames("expiry_month")
    var expiryMonth: String = "",
    @JsonNames("card_type")
    var cardType: String = "",
    @JsonNames("card_token")
    var cardToken: String = "",
    @JsonNames("card_mode")
    var cardMode: String = "",
    @JsonNames("card_no")
    var maskedCardNumber: String = "",
    @JsonNames("card_brand")
    var cardBrand: String = "",
    @JsonNames("card_bin")
    var cardBin: String = "",
    @JsonNames("isDomestic")
    var isDomestic: String = "",
    @JsonNames("issuer_name", "issuingBank")
    var issuingBank: String = "",
    @JsonNames("PAR")
    var cardPar: String = "",
    var cvv: String = "",
    var isExpired: Boolean = false,
    var duplicateCardCount: Int = 0,
    var networkToken: NetworkToken? = null
) : PayUBaseRespone() {

    /**
     * Kotlin names the getter of an is-prefixed property isDomestic(), so this adds a separate
     * getIsDomestic() accessor. getIsExpired below does the same for isExpired.
     */
    fun getIsDomestic(): String = isDomestic

    fun getIsExpired(): Boolean = isExpired

    constructor(parcel: Parcel) : this() {
        // A null string in the parcel becomes "", which keeps every String field non-null as its
        // default is.
        nameOnCard = parcel.readString().orEmpty()
        cardName = parcel.readString().orEmpty()
        expiryYear = parcel.readString().orEmpty()
        expiryMonth = parcel.readString().orEmpty()
        cardType = parcel.readString().orEmpty()
        cardToken = parcel.readString().orEmpty()
        cardMode = parcel.readString().orEmpty()
        maskedCardNumber = parcel.readString().orEmpty()
        cardBrand = parcel.readString().orEmpty()
        cardBin = parcel.readString().orEmpty()
        isDomestic = parcel.readString().orEmpty()
        // cvv is read before issuingBank to match the write order, even though the declaration
        // order differs.
        cvv = parcel.readString().orEmpty()
        issuingBank = parcel.readString().orEmpty()
        duplicateCardCount = parcel.readInt()
        cardPar = parcel.readString().orEmpty()
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        isExpired = parcel.readByte() != 0.toByte()
        // If getClassLoader's result is not a ClassLoader, null is passed as the loader. A value
        // that is not a NetworkToken also ends up as null.
        networkToken = parcel.readParcelable<Parcelable>(getClassLoader(NetworkToken::class) as? ClassLoader) as? NetworkToken
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nameOnCard)
        parcel.writeString(cardName)
        parcel.writeString(expiryYear)
        parcel.writeString(expiryMonth)
        parcel.writeString(cardType)
        parcel.writeString(cardToken)
        parcel.writeString(cardMode)
        parcel.writeString(maskedCardNumber)
        parcel.writeString(cardBrand)
        parcel.writeString(cardBin)
        parcel.writeString(isDomestic)
        parcel.writeString(cvv)
        parcel.writeString(issuingBank)
        parcel.writeInt(duplicateCardCount)
        parcel.writeString(cardPar)
        parcel.writeByte(if (isExpired) 1.toByte() else 0)
        parcel.writeParcelable(networkToken, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoredCard> = object : Parcelable.Creator<StoredCard> {
            override fun createFromParcel(parcel: Parcel): StoredCard = StoredCard(parcel)
            override fun newArray(size: Int): Array<StoredCard?> = arrayOfNulls(size)
        }
    }
}
