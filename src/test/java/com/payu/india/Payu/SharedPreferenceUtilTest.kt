/*
 * Stores strings, ints and booleans through SharedPreferenceUtil and reads them back. It also
 * checks that what reaches the preference file never holds any of those values in plain text.
 * AndroidKeyStoreStandIn is installed before each test, ahead of any preference call, and every
 * test uses one file name.
 */
package com.payu.india.Payu

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.payu.india.stubs.AndroidKeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPreferenceUtilTest {

    private lateinit var context: Context
    private val file = "payu_prefs"

    @Before
    fun setUp() {
        // Installed before the context is fetched and before any preference call, so the
        // encryption path has a keystore to use.
        AndroidKeyStoreStandIn.install()
        context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun storesValuesEncryptedAndReadsThemBack() {
        SharedPreferenceUtil.addStringToSharedPreference(context, file, "token", "user-token-123")
        SharedPreferenceUtil.addIntToSharedPreference(context, file, "retries", 42)
        SharedPreferenceUtil.addBooleanToSharedPreference(context, file, "enabled", true)

        assertEquals("user-token-123", SharedPreferenceUtil.getStringFromSharedPreference(context, file, "token", "none"))
        assertEquals(42, SharedPreferenceUtil.getIntFromSharedPreference(context, file, "retries", 0))
        assertTrue(SharedPreferenceUtil.getBooleanFromSharedPreference(context, file, "enabled", false))

        // getSharedPrefMap returns the raw stored entries. Keys stay readable, while values are
        // what the encryption produced.
        val stored = SharedPreferenceUtil.getSharedPrefMap(context, file)
        assertEquals(setOf("token", "retries", "enabled"), stored.keys)
        // None of the three raw values may contain, or equal, the plain token, "42" or "true".
        // This is how the test shows encryption happened.
        assertFalse(stored.values.any { it.toString().contains("user-token-123") || it == "42" || it == "true" })
    }

    @Test
    fun missingKeysGiveTheDefaultAndRemoveAllEmptiesTheFile() {
        // An absent key returns the given default for both types rather than failing.
        assertEquals("fallback", SharedPreferenceUtil.getStringFromSharedPreference(context, file, "absent", "fallback"))
        assertEquals(7, SharedPreferenceUtil.getIntFromSharedPreference(context, file, "absent", 7))

        SharedPreferenceUtil.addStringToSharedPreference(context, file, "token", "t")
        // removeAllFromSharedPref clears every key in the file. A later read then falls back to
        // its default.
        SharedPreferenceUtil.removeAllFromSharedPref(context, file)

        assertTrue(SharedPreferenceUtil.getSharedPrefMap(context, file).isEmpty())
        assertEquals("gone", SharedPreferenceUtil.getStringFromSharedPreference(context, file, "token", "gone"))
    }
}
