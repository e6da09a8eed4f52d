/*
 * Covers four card lookups, each through two routes that share the gateway from installGateway.
 * One route is the PayUWebService entry point with a callback, collected by call. The other is the
 * matching Task class fed a raw PayuConfig form string, collected by task. Service calls use the
 * card numbers in their params, and tasks use the numbers in their form strings, so each assertion
 * shows which route produced the value.
 */
package com.payu.india.PayuWebService

import com.payu.india.Interfaces.BinInfoApiListener
import com.payu.india.Interfaces.EligibleBinsForEMIApiListener
import com.payu.india.Interfaces.GetCardInformationApiListener
import com.payu.india.Interfaces.GetEmiAmountAccordingToInterestApiListener
import com.payu.india.Model.CardInformation
import com.payu.india.Model.EligibleEmiBins
import com.payu.india.Model.PayURequest.PayUCards.PayUCardDetail
import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuEmiAmountAccordingToInterest
import com.payu.india.Model.PayuResponse
import com.payu.india.PayUDataFetcher.PayUAPIExecutor
import com.payu.india.Tasks.BinInfoTask
import com.payu.india.Tasks.EligibleBinsForEMITask
import com.payu.india.Tasks.GetCardInformationTask
import com.payu.india.Tasks.GetEmiAmountAccordingToInterestTask
import com.payu.india.support.call
import com.payu.india.support.installGateway
import com.payu.india.support.task
import com.payu.india.support.throughBundle
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 1 to 4: card BIN info, domestic check, EMI-eligible bins, EMI amounts. */
@RunWith(RobolectricTestRunner::class)
class CardJobsTest {

    @Before
    fun setUp() {
        // Runs before each test, so every job talks to the gateway installGateway sets up.
        installGateway()
    }

    /**
     * Builds a param with key "mk", hash "h", the Test environment and only a card number. Tests
     * pass numbers of different lengths.
     */
    private fun card(number: String) = PayUModelPaymentParam(key = "mk", hash = "h", environment = "Test", cardDetail = PayUCardDetail(cardNumber = number))

    /**
     * Builds the task input as a form string. The vars argument must end with "&", because nothing
     * is added after it.
     */
    private fun config(command: String, vars: String) = PayuConfig(data = "key=mk&hash=h&command=$command&$vars", environment = 1)

    @Test
    fun binInfo() {
        // A 13-digit number still yields a six-digit bin: "6123456789012" gives "612345".
        val reply = call<ArrayList<CardInformation>> { PayUWebService.getBinInfoRequest(card("6123456789012"), it) }
        val fromTask = task<PayuResponse> { done ->
            BinInfoTask(object : BinInfoApiListener { override fun onBinInfoApiResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("getBinInfo", "var1=1&var2=4111111111111111&"))
        }

        // Without any card detail the same call returns the merchant's bin list, two entries with
        // their card categories.
        val merchantBins = call<ArrayList<CardInformation>> { PayUWebService.getBinInfoRequest(PayUModelPaymentParam(key = "mk", hash = "h", environment = "Test"), it) }

        assertNull(reply.error)
        assertEquals("612345", reply.model!![0].bin)
        assertEquals(listOf("512345" to "creditcard", "652150" to "debitcard"), merchantBins.model!!.map { it.bin to it.cardCategory })
        assertEquals("RUPAY", reply.model!![0].cardType)
        assertEquals(0, fromTask.responseStatus!!.code)
        // The task's card 4111111111111111 is reduced to its first six digits, 411111.
        assertEquals("411111", fromTask.cardInformation!!.bin)
        assertEquals("Bin details fetched", fromTask.rawResponse.getString("msg"))
    }

    @Test
    fun domesticCheck() {
        val reply = call<CardInformation> { PayUWebService.checkIsDomesticRequest(card("6123456789012"), it) }
        val fromTask = task<PayuResponse> { done ->
            GetCardInformationTask(object : GetCardInformationApiListener { override fun onGetCardInformationResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("check_isDomestic", "var1=4111111111111111&"))
        }

        // The RuPay number is domestic, while the task's 4111 number is not and comes back as
        // VISA.
        assertTrue(reply.model!!.isDomestic)
        assertEquals("RUPAY", reply.model!!.cardType)
        assertEquals("SUCCESS", fromTask.responseStatus!!.status)
        assertFalse(fromTask.cardInformation!!.isDomestic)
        assertEquals("VISA", fromTask.cardInformation!!.cardType)
        // A CardInformation parcelled through a Bundle must come back equal to the original.
        assertEquals(reply.model, throughBundle(reply.model!!))
    }

    @Test
    fun emiEligibleBins() {
        // Setting issuingBank to AXIS narrows the reply to that bank, whose bins hold the card's
        // first six digits, 512345.
        val reply = call<ArrayList<EligibleEmiBins>> { PayUWebService.getEligibleBinsForEMIRequest(card("5123456789012346").apply { cardDetail!!.issuingBank = "AXIS" }, it) }
        val fromTask = task<PayuResponse> { done ->
            EligibleBinsForEMITask(object : EligibleBinsForEMIApiListener { override fun onEligibleBinsForEMIApiResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("eligibleBinsForEMI", "var1=default&"))
        }

        assertEquals("AXIS", reply.model!![0].bankShortName)
        assertEquals(listOf("512345"), reply.model!![0].cardBins)
        // With var1=default the task gets every bank, HDFC and ICICI, in that order.
        assertEquals(listOf("HDFC", "ICICI"), fromTask.eligibleEmiBins!!.map { it.bankShortName })
        assertEquals(0, fromTask.responseStatus!!.code)

        // Swaps in an engine that answers status 1 with empty details. This shows an empty result
        // is still a success, not an error.
        PayUWebService.payUAPIExecutor = PayUAPIExecutor(MockEngine { respond("{\"status\":1,\"msg\":\"No bins\",\"details\":{}}") })
        val noBins = task<PayuResponse> { done ->
            EligibleBinsForEMITask(object : EligibleBinsForEMIApiListener { override fun onEligibleBinsForEMIApiResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("eligibleBinsForEMI", "var1=default&"))
        }
        // The empty reply still reads SUCCESS and gives an empty list, not null.
        assertEquals("SUCCESS", noBins.responseStatus!!.status)
        assertTrue(noBins.eligibleEmiBins!!.isEmpty())
    }

    @Test
    fun emiAmountsByInterest() {
        // Amount 9000 split over three months gives 3000.0 per instalment, which the raw JSON must
        // contain.
        val reply = call<HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>> {
            PayUWebService.getEmiAmountAccordingToInterestRequest(PayUModelPaymentParam(key = "mk", hash = "h", environment = "Test", amount = "9000"), it)
        }
        val fromTask = task<PayuResponse> { done ->
            GetEmiAmountAccordingToInterestTask(object : GetEmiAmountAccordingToInterestApiListener {
                override fun onGetEmiAmountAccordingToInterestApiResponse(payuResponse: PayuResponse) = done(payuResponse)
            }).execute(config("getEmiAmountAccordingToInterest", "var1=600&"))
        }

        assertEquals(setOf("EMI3", "EMI6"), reply.model!!["HDFC"]!!.keys)
        assertTrue(reply.raw!!.contains("\"emi_amount\":3000.0"))
        assertEquals(setOf("EMI3", "EMI6"), fromTask.payuEmiAmountAccordingToInterest!!["HDFC"]!!.keys)
        // The task's amount 600 over six months gives exactly 100.0, hence the zero delta.
        assertEquals(100.0, fromTask.rawResponse.getJSONObject("HDFC").getJSONObject("EMI6").getDouble("emi_amount"), 0.0)
    }
}
