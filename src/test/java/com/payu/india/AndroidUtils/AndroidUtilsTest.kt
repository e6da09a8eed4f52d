/*
 * Tests three AndroidUtils helpers: mapping an error text to a code, pulling the JSON that follows
 * a "response =" marker, and carrying quick-pay saved options into the saved-option field.
 */
package com.payu.india.AndroidUtils

import com.payu.india.Model.PayuResponsePg
import com.payu.india.Model.QuickPay.QuickPaySavedOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidUtilsTest {

    @Test
    fun onlyTheExactInvalidHashTextMapsTo5019() {
        // The match is exact and case-sensitive, so the lowercase text and null both get 5005.
        assertEquals(5019, AndroidUtils().getErrorCode("Invalid Hash."))
        assertEquals(5005, AndroidUtils().getErrorCode("invalid hash."))
        assertEquals(5005, AndroidUtils().getErrorCode(null))
    }

    @Test
    fun rawResponseIsTheJsonAfterTheResponseMarker() {
        assertEquals("ok", AndroidUtils().getJsonObject("request =a=1 response ={\"msg\":\"ok\"}").getString("msg"))
        // A literal null after the marker and a null input both give an empty object.
        assertEquals(0, AndroidUtils().getJsonObject("request =a=1 response =null").length())
        assertEquals(0, AndroidUtils().getJsonObject(null).length())
    }

    @Test
    fun quickPaySavedOptionsBecomeSavedOption() {
        val saved = arrayListOf(QuickPaySavedOption())
        val pg = PayuResponsePg().apply { quickPaySavedOption = saved }

        // assertSame requires the same list instance, not an equal copy.
        assertSame(saved, AndroidUtils().getPayuResponse(pg).savedOption)
    }
}
