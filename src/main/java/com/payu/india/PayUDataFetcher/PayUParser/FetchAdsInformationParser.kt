package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.adsinformation.AdsInformationResponse
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

class FetchAdsInformationParser {
    fun <T> getParsedData(responseString: String): T? {
        val jsonData = Json.decodeFromString<JsonObject>(responseString)
        var adsInformationResponse: AdsInformationResponse? = AdsInformationResponse()
        // Both keys must be present; otherwise, or when there is no first asset or it is not an
        // object, an empty AdsInformationResponse is returned, not null.
        if (jsonData.containsKey("status") && jsonData.containsKey("assets")) {
            // Only the first asset is decoded.
            val result = ((jsonData["assets"] as? JsonArray)?.firstOrNull() as? JsonObject)?.let {
                getJson().decodeFromString<AdsInformationResponse>(it.toString())
            }
            if (result != null) {
                adsInformationResponse = result
            }
        }

        return adsInformationResponse as T
    }
}
