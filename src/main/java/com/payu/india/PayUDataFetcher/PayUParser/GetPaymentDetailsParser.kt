/*
 * Decodes a payment-details response into a TokenisedCardDetail, using the details object when
 * present and the whole response otherwise.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.TokenisedCardDetail
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class GetPaymentDetailsParser {
    fun <T> getParsedData(responseString: String): T? {

        val jsonObject: JsonObject = Json.decodeFromString(responseString)

        val jsonDetails = jsonObject["details"] as? JsonObject

        val tokenisedCardDetail: TokenisedCardDetail
        // A details value that is not an object counts as absent, so the whole response is decoded
        // instead.
        var jsonDetailsString = jsonDetails?.toString()
        if (jsonDetailsString == null) {
            jsonDetailsString = jsonObject.toString()
        }

        if (jsonDetailsString.isEmpty()) {
            return TokenisedCardDetail() as T
        } else {

            tokenisedCardDetail = getJson().decodeFromString(jsonDetailsString)

            return tokenisedCardDetail as T
        }
    }
}
