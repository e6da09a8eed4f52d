/*
 * Parses a value-added-services response into a PayuResponsePg that carries the net-banking up
 * status per bank and the card status per issuing-bank BIN. Each section is read only when its
 * top-level key is present, so an absent section leaves its model field unset.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.CardStatus
import com.payu.india.Model.PayuResponsePg
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class VASForMobileSdkParser {

    fun <T> getParsedData(responseString: String): T? {
        val result = responseString
        val jsonObj = Json.decodeFromString<JsonObject>(result)
        val model = PayuResponsePg()

        if (jsonObj.containsKey("netBankingStatus")) {
            var netBankingStatus = HashMap<String, Int>()
            val jsonObject = jsonObj["netBankingStatus"] as? JsonObject
            jsonObject?.let {
                for (key in jsonObject.keys) {
                    val bankResp = jsonObject[key] as? JsonObject
                    val status = (bankResp?.get("up_status") as? JsonPrimitive)?.contentOrNull?.toIntOrNull()
                    // A missing or non-integer up_status is stored as -1.
                    netBankingStatus[key] = status ?: -1
                }

            }
            model.netBankingDownStatus = netBankingStatus
        }
        if (jsonObj.containsKey("issuingBankDownBins")) {
            val issuingBankStatus = HashMap<String, CardStatus>()
            val issuingBank = jsonObj["issuingBankDownBins"] as? JsonArray
            issuingBank?.forEach { bank ->
                // each bank needs its own status object, the bins below map to it
                var cardStatus = CardStatus()
                // A missing title becomes "", and a missing or non-numeric status becomes 0.
                cardStatus.bankName = ((bank as? JsonObject)?.get("title") as? JsonPrimitive)?.contentOrNull
                        ?: ""
                cardStatus.statusCode = ((bank as? JsonObject)?.get("status") as? JsonPrimitive)?.contentOrNull?.toIntOrNull()
                        ?: 0
                val bins = (bank as? JsonObject)?.get("bins_arr") as? JsonArray
                bins?.let {
                    for (i in it.indices) {
                        // A string element prints with its surrounding quotes, and stripping the
                        // first and last characters turns "512345" (quotes included) into 512345.
                        // Every BIN of one bank maps to that bank's single CardStatus object, and
                        // a BIN that appears again overwrites the earlier mapping.
                        var bin = bins[i].toString()
                        if (bin.length > 1)
                            bin = bin.subSequence(1, bin.length - 1).toString()
                        issuingBankStatus[bin] = cardStatus
                    }
                }
                model.issuingBankStatus = issuingBankStatus
            }
        }
        return model as T
    }
}
