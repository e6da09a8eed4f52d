/*
 * Checks two helpers under Robolectric. One builds the udid/imei prefix for post data from the
 * app's ANDROID_ID. The other, updateAnalytics, appends an SDK entry to the sdk_platform JSON
 * array inside &-separated post data.
 */
package com.payu.india

import android.content.Context
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.payu.india.Payu.Payu
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceAndAnalyticsTest {

    @Test
    fun postDataPrefixCarriesTheAppsAndroidId() {
        val context = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-77")
        // The ANDROID_ID is written before Payu gets the context, so the prefix built below can
        // carry device-77.
        Payu.setInstance(context)

        val prefix = DeviceId().getPostDataWithUdidAndImeiNumber()

        // The prefix is the failure message, so a mismatch shows the real value; only the imei
        // separators are checked, not its value.
        assertTrue(prefix, prefix.startsWith("udid=device-77&imei="))
        assertTrue(prefix.endsWith("&"))
    }

    @Test
    fun updateAnalyticsAddsTheSdkEntryOnce() {
        val data = "key=k&sdk_platform=[{\"platform\":\"android\",\"name\":\"app\"}]&amount=10"

        val updated = AnalyticsUtils().updateAnalytics(data)
        // Takes the sdk_platform field out of the &-separated data and parses its value as a JSON
        // array.
        val platform = JSONArray(updated.split("&").first { it.startsWith("sdk_platform=") }.removePrefix("sdk_platform="))

        // One entry goes in and two come out, with the added entry at index 1.
        assertEquals(2, platform.length())
        assertEquals("coresdk", platform.getJSONObject(1).getString("name"))
        assertTrue(updated.startsWith("key=k&") && updated.endsWith("&amount=10"))
        // A second run changes nothing, and data with no sdk_platform field comes back as it was.
        assertEquals(updated, AnalyticsUtils().updateAnalytics(updated))
        assertEquals("key=k&amount=10", AnalyticsUtils().updateAnalytics("key=k&amount=10"))
    }
}
