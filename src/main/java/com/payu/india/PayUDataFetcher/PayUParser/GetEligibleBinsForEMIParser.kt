/*
 * Reads the details object of an EMI eligibility response into a list of EligibleEmiBins, or
 * returns null when details is absent. Without an isEligible key, details maps each bank short
 * name to that bank's data, giving one entry per bank. With that key, details is decoded whole as
 * a single entry.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.EligibleEmiBins
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class GetEligibleBinsForEMIParser {

    fun <T> getParsedData(responseString: String): T? {

        val jsonObject: JsonObject = Json.decodeFromString(responseString)

        val jsonDetails = jsonObject["details"] as? JsonObject

        val objectsArrayList = ArrayList<Any>()

        if (jsonDetails == null) {
            return null
        }

        if (!jsonDetails.containsKey("isEligible")) {

            for (key in jsonDetails.keys) {

                val cardBinEligibility = EligibleEmiBins()
                cardBinEligibility.bankShortName = key

                val bankDataObject = jsonDetails[key] as? JsonObject

                // Text that is not a whole number, such as "5000.50", or a missing value gives 0.
                val minAmount: Int = (bankDataObject?.get("minAmount") as? JsonPrimitive)?.contentOrNull?.toIntOrNull() ?: 0

                cardBinEligibility.minAmount = minAmount
                // Every bank listed in this shape is marked eligible.
                cardBinEligibility.isEligible = 1

                val cardBins = bankDataObject?.get("cardBins") as? JsonArray
                val cardBinArray = ArrayList<String>()

                // When cardBins holds text instead of an array, cardBins above is null, so the
                // list stays empty; array elements that are not text are skipped.
                if ((bankDataObject?.get("cardBins") as? JsonPrimitive)?.contentOrNull != "No cardbins present") {

                    cardBins?.forEach {
                        cardBinArray.add((it as? JsonPrimitive)?.contentOrNull ?: return@forEach)
                    }
                }

                cardBinEligibility.cardBins = cardBinArray

                objectsArrayList.add(cardBinEligibility)
            }

            return objectsArrayList as T
        } else {

            // If details does not match EligibleEmiBins, decodeFromString throws, and the
            // exception is not caught here.
            val eligibleEmiBins = getJson().decodeFromString<EligibleEmiBins>(jsonDetails.toString())

            objectsArrayList.add(eligibleEmiBins)

            return objectsArrayList as T
        }
    }
}
