package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.PayuEmiAmountAccordingToInterest
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class GetEmiAmountAccordingToInterestParser {

    fun <T> getParsedData(responseString: String): T? {

        // Result shape: outer key, then inner key, then the parsed EMI model.
        val emiAmountBankWiseHashMap = HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest?>>()

        val jsonObject: JsonObject = Json.decodeFromString(responseString)

        /*
            We will go levels by levels
            1st level: the bank data object level
            2nd level: the individual bank_code objects, each parsed into an EMI model
         */

        //1st level
        jsonObject.keys.forEach {

            // A value that is not an object still gets an entry, holding an empty inner map.
            val bankDataObject = jsonObject[it] as? JsonObject

            val emiObjectMap = HashMap<String, PayuEmiAmountAccordingToInterest?>()

            //2nd Level
            bankDataObject?.keys?.forEach {

                val emiObject = bankDataObject[it] as? JsonObject

                var emiAccordingToInterest: PayuEmiAmountAccordingToInterest? = null

                // An entry that is not an object keeps this default model, so every inner key
                // appears in the map. Values are never null.
                emiAccordingToInterest = PayuEmiAmountAccordingToInterest()

                if (emiObject != null) {
                    emiAccordingToInterest = getJson().decodeFromString(emiObject.toString())
                }

                emiObjectMap[it] =  emiAccordingToInterest

            }

            emiAmountBankWiseHashMap[it] = emiObjectMap

        }

        // The cast is unchecked, so callers must request the nested HashMap type.
        return emiAmountBankWiseHashMap as T

    }
}
