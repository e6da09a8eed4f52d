/*
 * Holds a tokenised card record that can be decoded from JSON, where the snake_case keys are
 * accepted as alternate names for the camelCase properties, and that can be passed between Android
 * components as a Parcelable. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them, so the two change together. CREATOR exposes that constructor to
 * Android, and the nested issuer and network tokens travel as their own Parcelables.
 */
package com.payu.india.Model

import android.os.Parcel
import android.os.Parcelable
import com.payu.india.Interfaces.CommonClassLoader
import com.payu.india.Interfaces.getClassLoader
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class TokenisedCardDetail(
    @JsonNames("card_PAR")
    var cardPAR: String = "",
    @JsonNames("card_no")
    var cardNo: String = "",
    @JsonNames("card_token")
    var cardToken: String = "",
    @JsonNames("card_name")
    var cardName: String = "",
    @JsonNames("card_mode")
    var cardMode: String = "",
    @JsonNames("trid")
    var trid: String = "",
    @JsonNames("token_refernce_id")
    var tokenRefernceId: String = "",
    @JsonNames("issuer_token")
    var issuerToken: IssuerToken? = IssuerToken(),
    @JsonNames("network_token")
    var networkToken: NetworkToken? = NetworkToken(),
    var cryptogram: String = "",
) : PayUBaseRespone() {
    // Read order must match writeToParcel: cryptogram comes first
    constructor(parcel: Parcel) : this() {
        // A null string read back falls back to the empty default, so these properties stay
        // non-null after a round trip.
        cryptogram = parcel.readString() ?: ""
        cardPAR = parcel.readString() ?: ""
        cardNo = parcel.readString() ?: ""
        cardToken = parcel.readString() ?: ""
        cardName = parcel.readString() ?: ""
        cardMode = parcel.readString() ?: ""
        trid = parcel.readString() ?: ""
        tokenRefernceId = parcel.readString() ?: ""
        // If a null token was written, or the parcel holds another type, the safe casts yield a
        // fresh IssuerToken instead of null.
        issuerToken = parcel.readParcelable<Parcelable>(
            getClassLoader(IssuerToken::class) as? CommonClassLoader
        ) as? IssuerToken ?: IssuerToken()
        networkToken = parcel.readParcelable<Parcelable>(
            getClassLoader(NetworkToken::class) as? CommonClassLoader
        ) as? NetworkToken ?: NetworkToken()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cryptogram)
        dest.writeString(cardPAR)
        dest.writeString(cardNo)
        dest.writeString(cardToken)
        dest.writeString(cardName)
        dest.writeString(cardMode)
        dest.writeString(trid)
        dest.writeString(tokenRefernceId)
        // Nested tokens are written last, matching the constructor, which reads them with
        // per-class loaders.
        dest.writeParcelable(issuerToken, flags)
        dest.writeParcelable(networkToken, flags)
    }

    /**
     * Zero signals that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenisedCardDetail> =
            object : Parcelable.Creator<TokenisedCardDetail> {
                override fun createFromParcel(parcel: Parcel): TokenisedCardDetail {
                    return TokenisedCardDetail(parcel)
                }

                // Android fills the null slots of this array with instances built by
                // createFromParcel.
                override fun newArray(size: Int): Array<TokenisedCardDetail?>? {
                    return arrayOfNulls(size)
                }
            }
    }
}
