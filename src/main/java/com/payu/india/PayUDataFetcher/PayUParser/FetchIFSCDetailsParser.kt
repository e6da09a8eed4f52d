/*
 * Turns an IFSC lookup response into an IFSCCodeDetails, filled either from top-level error fields
 * or by decoding the nested response.result object.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.IFSCCodeDetails
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class FetchIFSCDetailsParser {
    fun <T> getParsedData(responseString: String): T? {
        // Malformed JSON or a root that is not an object throws here instead of returning null.
        val jsonData = Json.decodeFromString<JsonObject>(responseString)
        // Starting with an empty model means a body lacking both errorCode and a response.result
        // object still returns a non-null result.
        var ifscCodeDetails: IFSCCodeDetails? = IFSCCodeDetails()
        // An errorCode key takes precedence: its value goes into code and the description into
        // result, ignoring any response body.
        if (jsonData.containsKey("errorCode")) {
            ifscCodeDetails!!.code = (jsonData["errorCode"] as? JsonPrimitive)?.contentOrNull ?: ""
            ifscCodeDetails!!.result = (jsonData["description"] as? JsonPrimitive)?.contentOrNull ?: ""
        } else {
            val response = jsonData["response"] as? JsonObject

            (response?.get("result") as? JsonObject)?.let {
                ifscCodeDetails = getJson().decodeFromString<IFSCCodeDetails>(it.toString())
            }
        }
        // The cast to T is unchecked, so a caller asking for another type fails only where it uses
        // the value.
        return ifscCodeDetails as T
    }
}
