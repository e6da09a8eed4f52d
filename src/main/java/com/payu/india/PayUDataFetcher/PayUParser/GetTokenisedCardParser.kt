/*
 * Builds a list of StoredCard from a get_payment_instrument response. A zero status gives a
 * one-item list decoded from the whole body. Any other status adds one card for each entry of the
 * user_cards object, in key order.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.StoredCard
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class GetTokenisedCardParser {
    fun<T> getParsedData (responseString: String): T? {
        val jsonObject = Json.decodeFromString<JsonObject>(responseString)

        val model = ArrayList<StoredCard>()

        // This compares the element's JSON text, so only a bare numeric 0 matches. A quoted "0"
        // renders with its quotes and a missing key renders as "null", so both go on to the
        // user_cards path.
        if (jsonObject["status"].toString() == "0") {
            val obj = json.decodeFromString<StoredCard>(responseString)
            // add model before returning
            model.add(obj)
            return model as T
        }

        val userCards = (jsonObject["user_cards"] as? JsonObject)
        val userCardsKey = userCards?.keys

        userCardsKey?.forEach { key ->
            val element = userCards?.get(key) as? JsonObject
            // An entry that is not an object still adds a default StoredCard, so the list keeps
            // one item per key.
            val obj = if(element != null) {
                json.decodeFromString<StoredCard>(element.toString())
            } else {
                StoredCard()
            }
            model.add(obj)
        }

        return model as T
    }
}
