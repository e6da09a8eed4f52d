/*
 * Turns a verify-payment JSON response into a list of TransactionDetails, returned cast to the
 * caller's type parameter. A status of "0" gives one entry that holds only the status and msg. Any
 * other status, including a missing one, decodes each entry of the transaction_details object and
 * stamps every result with the same top-level status and message.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.TransactionDetails
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class VerifyPaymentParser {
    fun <T> getParsedData(responseString: String): T? {
        val model: ArrayList<TransactionDetails> = arrayListOf()
        val jObj = Json.decodeFromString<kotlinx.serialization.json.JsonObject>(responseString)
        val status = (jObj["status"] as? JsonPrimitive)?.contentOrNull
        val message = (jObj["msg"] as? JsonPrimitive)?.contentOrNull

        if (status == "0") {
            val error = TransactionDetails().apply {
                statusCode = status?.toIntOrNull() ?: 0
                this.message = message ?: ""
            }
            model.add(error)
        } else {
            (jObj["transaction_details"] as? kotlinx.serialization.json.JsonObject)?.keys?.forEach { item ->
                val obj = (jObj["transaction_details"] as? kotlinx.serialization.json.JsonObject)?.get(item) as? kotlinx.serialization.json.JsonObject
                val transactionDetailsModel = obj?.let {
                    json.decodeFromString<TransactionDetails>(it.toString())
                } ?: TransactionDetails()
                transactionDetailsModel.apply {
                    statusCode = status?.toIntOrNull() ?: 0
                    this.message = message ?: ""
                }
                model.add(transactionDetailsModel)
            }
        }


        return model as T
    }

}
