/*
 * Turns a get_sdk_configuration response into a PayUStatusResponse, keeping the result array as
 * raw JSON text and putting an empty string or 0 into message and status when those fields are
 * missing or hold the wrong JSON type.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.PayUStatusResponse
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

class GetSdkConfigParser {
    fun<T> getParsedData (responseString: String): T? {
        val jsonObject = Json.decodeFromString<JsonObject>(responseString)
        val model = PayUStatusResponse()

        model.result = (jsonObject["result"] as? JsonArray)?.toString() ?: ""
        model.message = (jsonObject["message"] as? JsonPrimitive)?.contentOrNull ?: ""
        // intOrNull reads the primitive's content, so a quoted "1" still gives 1, while "abc"
        // gives 0.
        model.status = (jsonObject["status"] as? JsonPrimitive)?.intOrNull ?: 0

        // The cast is unchecked because T is erased, so a T that is not PayUStatusResponse fails
        // only where the caller uses the value.
        return model as T
    }
}
