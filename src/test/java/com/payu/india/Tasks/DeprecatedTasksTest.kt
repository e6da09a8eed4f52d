/*
 * Runs four deprecated Tasks with a PayuConfig and checks that each one answers its listener with
 * code 5021, status "method not supported" and a result that names the task. The asserts run right
 * after each execute call, with no looper pumping. Every reply must therefore already be stored by
 * then.
 */
package com.payu.india.Tasks

import com.payu.india.Interfaces.CheckOfferDetailsApiListener
import com.payu.india.Interfaces.DeleteCvvApiListener
import com.payu.india.Interfaces.GetOfferStatusApiListener
import com.payu.india.Interfaces.LookupApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class DeprecatedTasksTest {

    /**
     * Keyed by task name. Each listener writes its own entry, so the key-set check below proves
     * that every listener fired.
     */
    private val replies = mutableMapOf<String, PayuResponse>()

    @Test
    fun eachDeprecatedTaskAnswersAtOnceWith5021() {
        val config = PayuConfig(data = "key=k&command=x", environment = 1)
        LookupTask(object : LookupApiListener {
            override fun onLookupApiResponse(payuResponse: PayuResponse) { replies["LookupTask"] = payuResponse }
        }).execute(config)
        GetOfferStatusTask(object : GetOfferStatusApiListener {
            override fun onGetOfferStatusApiResponse(payuResponse: PayuResponse) { replies["GetOfferStatusTask"] = payuResponse }
        }).execute(config)
        CheckOfferDetailsTask(object : CheckOfferDetailsApiListener {
            override fun onCheckOfferDetailsApiResponse(payuResponse: PayuResponse) { replies["CheckOfferDetailsTask"] = payuResponse }
        }).execute(config)
        DeleteCvvTask(object : DeleteCvvApiListener {
            override fun onDeleteCvvApiResponse(payuResponse: PayuResponse) { replies["DeleteCvvTask"] = payuResponse }
        }).execute(config)

        assertEquals(setOf("LookupTask", "GetOfferStatusTask", "CheckOfferDetailsTask", "DeleteCvvTask"), replies.keys)
        replies.forEach { (task, reply) ->
            val status = reply.responseStatus!!
            assertEquals(5021, status.code)
            assertEquals("method not supported", status.status)
            // The task name is written in quotes inside the result text.
            assertEquals("The \"$task\" is deprecated right now.", status.result)
        }
    }
}
