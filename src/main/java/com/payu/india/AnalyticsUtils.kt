/*
 * Adds an SDK analytics entry to an &-delimited request string: updateAnalytics picks the
 * sdk_platform pair, getAnalyticsString parses its value as a JSON array and appends a
 * platform/name/version object, and the pair is replaced with the result.
 */
package com.payu.india

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AnalyticsUtils {

    // Appends the core SDK entry to the given analytics JSON array string
    fun getAnalyticsString(analyticsData: String?): String {
        var analyticsJsonArray = JSONArray()

        try {
            if (analyticsData != null) {
                // Invalid JSON throws here, before the append, so the empty array "[]" is
                // returned.
                analyticsJsonArray = JSONArray(analyticsData)
            }
            val analyticsJsonObject = JSONObject()
            analyticsJsonObject.put("platform", "android")
            analyticsJsonObject.put("name", "coresdk")
            analyticsJsonObject.put("version", "6.0.2")
            analyticsJsonArray.put(analyticsJsonObject)
        } catch (e: JSONException) {
            Log.v("payu", e.localizedMessage ?: "")
        }

        return analyticsJsonArray.toString()
    }

    // Replaces the sdk_platform value of an & delimited string with the analytics json string
    fun updateAnalytics(data: String): String {
        var response = data
        // Strings already containing coresdk stay unchanged, so repeated calls add only one entry.
        if (!data.contains("coresdk")) {
            val tempHashString = data.split("&")
            val sdkPlatform = tempHashString.firstOrNull {
                it.contains("sdk_platform") && !it.contains("coresdk")
            } ?: return response
            // For "k=1&sdk_platform=[]" this takes "[]", the text after the last "=".
            val analyticsString = sdkPlatform.split("=").last()
            val analyticsJsonString = getAnalyticsString(analyticsString)
            response = response.replace(sdkPlatform, "sdk_platform=$analyticsJsonString")
        }
        return response
    }
}
