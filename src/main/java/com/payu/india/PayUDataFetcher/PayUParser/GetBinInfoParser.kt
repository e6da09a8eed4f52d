/*
 * Turns a bin-lookup JSON response into a list of CardInformation, or null when the status check
 * fails. getParsedData decodes the text and picks data.bins_data. When data.total_count is
 * present, each entry of bins_data becomes one card; otherwise bins_data itself is read as a
 * single card. Both paths fill cards through getBinInfoObject, and the list comes back through an
 * unchecked cast to T.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.CardInformation
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class GetBinInfoParser {

    fun <T> getParsedData(responseString: String): T? {

        val jsonObject: JsonObject = Json.decodeFromString(responseString)

        // toString gives the JSON text, so a missing status or an unquoted 0 returns null, while a
        // quoted "0" or any other value goes on.
        if (jsonObject["status"] != null && jsonObject["status"].toString() != "0") {

            val dataObject = jsonObject["data"] as? JsonObject

            val binsData = dataObject?.get("bins_data") as? JsonObject

            val binInfoArrayList = ArrayList<CardInformation>()

            if (dataObject?.containsKey("total_count") == true) {

                var cardInformation: CardInformation? = null

                binsData?.keys?.forEach {

                    val itemObject = binsData[it] as? JsonObject
                    cardInformation = getBinInfoObject(itemObject)
                    // These overwrite what getBinInfoObject set, reading "Bin" with a capital B
                    // and the raw category text, so the DC/CC mapping is lost on this path.
                    cardInformation?.bin = (itemObject?.get("Bin") as? JsonPrimitive)?.contentOrNull ?: ""
                    cardInformation?.cardCategory = (itemObject?.get("category") as? JsonPrimitive)?.contentOrNull ?: ""

                    binInfoArrayList.add(cardInformation!!)
                }

                return binInfoArrayList as T

            } else {

                // A missing bins_data still adds one card, with empty strings, false flags and
                // category CC.
                binInfoArrayList.add(getBinInfoObject(binsData))

                return binInfoArrayList as T
            }

        } else {
            return null
        }
    }


    private fun getBinInfoObject(binsData: JsonObject?): CardInformation {

        val cardInformation = CardInformation()

        cardInformation.bin = (binsData?.get("bin") as? JsonPrimitive)?.contentOrNull ?: ""
        // The match ignores case, so "DebitCard" gives DC, and any other or missing value gives
        // CC.
        cardInformation.cardCategory = if ((binsData?.get("category") as? JsonPrimitive)?.contentOrNull.equals("debitcard", true)) "DC" else "CC"
        cardInformation.additonalCardType = (binsData?.get("additonalCardType") as? JsonPrimitive)?.contentOrNull ?: ""
        cardInformation.issuingBank = (binsData?.get("issuing_bank") as? JsonPrimitive)?.contentOrNull ?: ""
        cardInformation.cardType = (binsData?.get("card_type") as? JsonPrimitive)?.contentOrNull ?: ""
        // Each flag is true only when the text is exactly "1", so {"is_atmpin_card":"0"} or a
        // missing key gives false.
        cardInformation.isAtmPinCard = (binsData?.get("is_atmpin_card") as? JsonPrimitive)?.contentOrNull == "1"
        cardInformation.authorized_by_bank = (binsData?.get("authorized_by_bank") as? JsonPrimitive)?.contentOrNull ?: ""
        cardInformation.isDomestic = ((binsData?.get("is_domestic") as? JsonPrimitive)?.contentOrNull == "1")
        cardInformation.isOtpOnTheFly = (binsData?.get("is_otp_on_the_fly") as? JsonPrimitive)?.contentOrNull == "1"
        cardInformation.isZeroRedirectSupported = (binsData?.get("is_zero_redirect_supported") as? JsonPrimitive)?.contentOrNull == "1"
        cardInformation.isSiSupported = (binsData?.get("is_si_supported") as? JsonPrimitive)?.contentOrNull == "1"
        cardInformation.pgId = (binsData?.get("pg_id") as? JsonPrimitive)?.contentOrNull ?: ""

        return cardInformation
    }
}
