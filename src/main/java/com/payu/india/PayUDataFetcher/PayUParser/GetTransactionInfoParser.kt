/*
 * Converts a get_transaction_info response into a list of TransactionInfo and stamps every item
 * with the response's top-level status and msg. A status of "0" returns at once with a single item
 * that carries only those two values. Otherwise each element of Transaction_details is decoded, so
 * a missing or empty array gives an empty list.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.TransactionInfo
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class GetTransactionInfoParser {
    fun<T> getParsedData (responseString: String): T? {
        val model = ArrayList<TransactionInfo>()

        val jsonObject = Json.decodeFromString<JsonObject>(responseString)
        // contentOrNull gives the same text for a quoted "0" and a bare 0, so both reach the early
        // return.
        var statusCode = (jsonObject["status"] as? JsonPrimitive)?.contentOrNull
        val msg = (jsonObject["msg"] as? JsonPrimitive)?.contentOrNull ?: ""

        if (statusCode == "0") {
            val transactionInfo = TransactionInfo()

            transactionInfo.statusCode = statusCode?.toIntOrNull() ?: 0
            transactionInfo.message = msg
            // add model to variable before returning
            model.add(transactionInfo)
            return model as T
        }

        val transactionDetails = jsonObject["Transaction_details"] as? JsonArray

        transactionDetails?.forEach {
            val element = it as? JsonObject
            // An element that is not an object keeps its place in the list as a default
            // TransactionInfo.
            val obj = if(element != null) {
                json.decodeFromString<TransactionInfo>(element.toString())
            } else {
                TransactionInfo()
            }
            // A status that is absent or not an integer becomes 0. For example, "1" gives 1 and
            // "abc" gives 0.
            obj.statusCode = statusCode?.toIntOrNull() ?: 0
            obj.message = msg
            model.add(obj)
        }

        return model as T

    }
}
