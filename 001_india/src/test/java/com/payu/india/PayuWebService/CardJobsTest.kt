package com.payu.india.PayuWebService

import com.payu.india.Interfaces.BinInfoApiListener
import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayURequest.PayUCards.PayUCardDetail
import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Tasks.BinInfoTask
import com.payu.india.support.awaitMain
import com.payu.india.support.installGateway
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardJobsTest {

    @Before
    fun setUp() {
        installGateway()
    }

    private fun param() = PayUModelPaymentParam(key = "mk", hash = "h", environment = "Test")

    @Test
    fun binInfo() {
        var reply: Triple<ArrayList<CardInformation>?, String?, String?>? = null
        PayUWebService.getBinInfoRequest(param().apply { cardDetail = PayUCardDetail(cardNumber = "6123456789012") }) { a, b, c -> reply = Triple(a, b, c) }
        awaitMain { reply != null }
        assertNull(reply!!.second)
        assertEquals("612345", reply!!.first!![0].bin)
        assertEquals("RUPAY", reply!!.first!![0].cardType)

        var task: PayuResponse? = null
        BinInfoTask(object : BinInfoApiListener {
            override fun onBinInfoApiResponse(payuResponse: PayuResponse) { task = payuResponse }
        }).execute(PayuConfig(data = "key=mk&hash=h&command=getBinInfo&var1=1&var2=4111111111111111&", environment = 1))
        awaitMain { task != null }
        assertEquals(0, task!!.responseStatus!!.code)
        assertEquals("411111", task!!.cardInformation!!.bin)
    }
}
