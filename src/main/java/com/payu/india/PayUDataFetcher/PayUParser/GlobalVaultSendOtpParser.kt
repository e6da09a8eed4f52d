/*
 * Maps the sign-in OTP responses into a PostDataPg. When httpStatusCode is 200 it sets code 0,
 * status SUCCESS and the uuid or token. Otherwise it sets code from responseCode, status ERROR and
 * the responseMessage text.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.PostDataPg
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class GlobalVaultSendOtpParser {
    fun<T> getParsedData (responseString: String): T? {
        val jsonObject = Json.decodeFromString<JsonObject>(responseString)
        val postData = PostDataPg()

        // Only a bare numeric 200 matches. A quoted "200" or a missing key goes to the error
        // branch.
        if(jsonObject["httpStatusCode"].toString()=="200"){
            postData.code = 0
            postData.status = "SUCCESS"


            postData.result = (
                    if (jsonObject["uuid"] != JsonNull) {
                        jsonObject["uuid"]
                    } else {
                        jsonObject["token"]
                    } as? JsonPrimitive)?.contentOrNull ?: ""

        } else {
            // A missing or non-numeric responseCode leaves code at 0, the same value the success
            // branch uses.
            postData.code = (jsonObject["responseCode"] as? JsonPrimitive)?.contentOrNull?.toIntOrNull() ?: 0
            postData.status = "ERROR"
            postData.result = (jsonObject["responseMessage"] as? JsonPrimitive)?.contentOrNull ?: ""
        }

        return postData as T

    }
}
