/*
 * Picks an error message and a combined request/response JSON for a web service reply. If the
 * JSON's status field equals statusCode, its message field becomes the error. Otherwise the
 * caller's error is used.
 */
package com.payu.india.PayuWebService

import com.payu.india.Payu.PayuUtils
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class PayUResponseValidator() {
    fun validateResponse(statusKey: String, statusCode: Int, messageKey: String, json: String?, request: String?, error: String?): Pair<String?, String?> {
        var errorString: String? = null
        try {
            if (!json.isNullOrEmpty()) {
                val jsonObject = Json.decodeFromString<JsonObject>(json)

                // toString renders a JSON number 1 as "1" and so matches code 1. The string "1"
                // renders with quotes and does not match, and a missing key renders as "null".
                if (jsonObject.get(statusKey).toString() == statusCode.toString()) {
                    errorString = (jsonObject.get(messageKey) as? JsonPrimitive)?.contentOrNull
                }
            }
        } catch (e: Exception) {
            // A parse failure puts the exception message in place of the status message.
            errorString = e.message
        }
        val respoString = PayuUtils().generateResponseJson(request, json)
        // An empty or null message falls back to the caller-supplied error.
        return Pair(if (!errorString.isNullOrEmpty()) errorString else error, respoString)
    }
}
