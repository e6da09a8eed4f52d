/*
 * Turns a quick-pay JSON response into a PayuResponsePg holding saved payment options and
 * recommended tiles. getParsedData reads result.savedPaymentOptions and collects entries for cc,
 * dc, nb and upi in that order through getSavedOption, each guarded by
 * isJSONObjectAvailableForKey. It then maps result.tiles through getRecommendedOptions. A missing
 * result or section gives an empty list rather than an error, but a malformed top-level string
 * makes decodeFromString throw.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.PayuResponsePg
import com.payu.india.Model.QuickPay.QuickPaySavedOption
import com.payu.india.Model.QuickPay.RecommendedOptions
import com.payu.india.Payu.PayuUtils
import java.util.Locale
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class QuickPayParser {

    /**
     * The return value is cast unchecked to T, so a caller must ask for a type that PayuResponsePg
     * satisfies, or it fails where it uses the value.
     */
    fun <T> getParsedData(responseString: String): T? {
        val jsonObj = Json.decodeFromString<JsonObject>(responseString)
        val quickPayResponse = PayuResponsePg()
        var jsonArray: JsonArray?
        val savedPaymentOptions = (jsonObj["result"] as? JsonObject)?.get("savedPaymentOptions") as? JsonObject
        val quickPaySavedOptionArrayList = ArrayList<QuickPaySavedOption>()

        if (isJSONObjectAvailableForKey(savedPaymentOptions, "cc")) {
            val list = getSavedOption(savedPaymentOptions, "cc")
            quickPaySavedOptionArrayList.addAll(list)
        }
        if (isJSONObjectAvailableForKey(savedPaymentOptions, "dc")) {
            val list = getSavedOption(savedPaymentOptions, "dc")
            quickPaySavedOptionArrayList.addAll(list)
        }
        if (isJSONObjectAvailableForKey(savedPaymentOptions, "nb")) {
            val list = getSavedOption(savedPaymentOptions, "nb")
            quickPaySavedOptionArrayList.addAll(list)
        }
        if (isJSONObjectAvailableForKey(savedPaymentOptions, "upi")) {
            val list = getSavedOption(savedPaymentOptions, "upi")
            quickPaySavedOptionArrayList.addAll(list)
        }

        jsonArray = (jsonObj["result"] as? JsonObject)?.get("tiles") as? JsonArray
        quickPayResponse.recommendedOptions = getRecommendedOptions(jsonArray, ArrayList())
        quickPayResponse.quickPaySavedOption = quickPaySavedOptionArrayList
        return quickPayResponse as T
    }

    /**
     * Every element is tagged with key as its paymentType, and an element that is not an object
     * still yields a default QuickPaySavedOption. Any exception ends the loop, and the entries
     * added before it are still returned.
     */
    private fun getSavedOption(savedPaymentOptions: JsonObject?, key: String): List<QuickPaySavedOption> {
        val quickPaySavedOptionList = ArrayList<QuickPaySavedOption>()
        try {
            val upiJsonArray = savedPaymentOptions?.get(key) as? JsonArray
            upiJsonArray?.forEach { jsonObject ->
                var quickPaySavedOption = QuickPaySavedOption()
                if (jsonObject is JsonObject)
                    quickPaySavedOption = json.decodeFromString<QuickPaySavedOption>(jsonObject.toString())
                quickPaySavedOption.paymentType = key
                quickPaySavedOptionList.add(quickPaySavedOption)
            }
        } catch (ignored: Exception) {
        }
        return quickPaySavedOptionList
    }

    /**
     * Appends to list and returns it, and a tile that is not an object is still added as a default
     * RecommendedOptions. Unlike getSavedOption, this method lets decode errors propagate.
     */
    private fun getRecommendedOptions(jsonArray: JsonArray?, list: ArrayList<RecommendedOptions>): ArrayList<RecommendedOptions> {
        jsonArray?.forEach { jsonObj ->
            var recommendedOptions = RecommendedOptions()
            val recommendedJsonObject = jsonObj as? JsonObject
            if (recommendedJsonObject != null) {
                recommendedOptions = json.decodeFromString<RecommendedOptions>(recommendedJsonObject.toString())
            }
            // paymentMode is lowercased with Locale.ROOT before the lookup, so "UPI" and "upi" map
            // the same way. A missing paymentMode passes null.
            recommendedOptions.paymode = PayuUtils().getPaymentTypeValue((recommendedJsonObject?.get("paymentMode") as? JsonPrimitive)?.contentOrNull?.lowercase(Locale.ROOT))
            list.add(recommendedOptions)
        }
        return list
    }

    /**
     * True only when key holds a non-empty JSON array; an absent key, an empty array or any other
     * kind of value gives false.
     */
    private fun isJSONObjectAvailableForKey(paymentOptions: JsonObject?, key: String): Boolean {
        if (paymentOptions != null && paymentOptions.containsKey(key)) {
            val obj = paymentOptions[key]
            return if (obj is JsonArray) {
                val jsonArray = paymentOptions[key] as? JsonArray
                jsonArray == null || jsonArray.size != 0
            } else
                false
        }
        return false
    }
}
