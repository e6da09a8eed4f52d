/*
 * Builds a CardInformation from a JSON object response, copying bank, card type and category as
 * text and deriving a domestic flag.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.CardInformation
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class CheckIsDomesticParser {
    fun <T> getParsedData(responseString: String): T? {
        val jsonData = Json.decodeFromString<JsonObject>(responseString)
        val cardInformationModel = CardInformation().apply {
            // A missing key, JSON null or non-primitive value gives an empty string, for this
            // field and the next two.
            this.issuingBank = (jsonData["issuingBank"] as? JsonPrimitive)?.contentOrNull ?: ""
            this.cardType = (jsonData["cardType"] as? JsonPrimitive)?.contentOrNull ?: ""
            this.cardCategory = (jsonData["cardCategory"] as? JsonPrimitive)?.contentOrNull ?: ""
            // Only the exact string "Y" gives true; "y", "N", null or a missing key give false.
            this.isDomestic = ((jsonData["isDomestic"] as? JsonPrimitive)?.contentOrNull ?: "") == "Y"
        }
        // The cast to T is unchecked, so a mismatched T fails where the caller uses the result.
        return cardInformationModel as T
    }
}
