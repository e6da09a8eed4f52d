/*
 * Drives the failure cases through both routes: the PayUWebService callbacks and the Task
 * listeners. Each case must still produce exactly the reply a caller waits for. The cases are a
 * param the validator rejects, a reply with status 0, an HTTP client-error reply, and an engine
 * that throws. The last two swap PayUWebService.payUAPIExecutor for a MockEngine instead of
 * calling installGateway.
 */
package com.payu.india.PayuWebService

import com.payu.india.Interfaces.BinInfoApiListener
import com.payu.india.Interfaces.FetchAdsInformationApiListener
import com.payu.india.Interfaces.FetchIFSCDetailsListener
import com.payu.india.Interfaces.VerifyPaymentApiListener
import com.payu.india.Model.CardInformation
import com.payu.india.Model.PayURequest.PayUCards.PayUCardDetail
import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.PayUDataFetcher.PayUAPIExecutor
import com.payu.india.Model.adsinformation.AdsApiRequest
import com.payu.india.Tasks.BinInfoTask
import com.payu.india.Tasks.FetchIFSCDetailsTask
import com.payu.india.Tasks.V2ApiTask
import com.payu.india.Tasks.VerifyPaymentTask
import com.payu.india.support.call
import com.payu.india.support.installGateway
import com.payu.india.support.task
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.http.HttpStatusCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/** The error paths every network job shares, each reaching the callback or listener. */
@RunWith(RobolectricTestRunner::class)
class ErrorPathsTest {

    /**
     * The hash varies by test. "" fails local validation, the string "null" draws an "Invalid
     * Hash." reply, and "h" is accepted.
     */
    private fun card(hash: String?) = PayUModelPaymentParam(key = "mk", hash = hash, environment = "Test", cardDetail = PayUCardDetail(cardNumber = "4111111111111111"))

    /**
     * Runs BinInfoTask with a fixed, valid form string, so only the executor in place decides the
     * outcome.
     */
    private fun binInfoTask(): PayuResponse = task { done ->
        BinInfoTask(object : BinInfoApiListener { override fun onBinInfoApiResponse(payuResponse: PayuResponse) = done(payuResponse) })
            .execute(PayuConfig(data = "key=mk&hash=h&command=getBinInfo&var1=1&var2=4111111111111111&", environment = 1))
    }

    @Test
    fun anInvalidParamSetAnswersAtOnceAndSendsNothing() {
        // gateway.seen records incoming requests. It stays empty here because neither call leaves
        // the device.
        val gateway = installGateway()
        var reply: Triple<ArrayList<CardInformation>?, String?, String?>? = null

        // The callback has already run by the time the call returns, since its result is read on
        // the next lines without waiting.
        PayUWebService.getBinInfoRequest(card(hash = "")) { model, error, raw -> reply = Triple(model, error, raw) }
        // An empty data string gives "Invalid PostData". The assertion sits inside the callback
        // and only runs if the callback fires.
        PayUWebService.getBinInfoRequest(PayuConfig(data = "")) { _, error, _ -> assertEquals("Invalid PostData", error) }

        assertEquals("hash is missing, ", reply!!.second)
        assertNull(reply!!.first)
        assertTrue(gateway.seen.isEmpty())
    }

    @Test
    fun aStatusZeroReplyGivesItsMessageAndCode() {
        installGateway()

        val invalidHash = call<ArrayList<CardInformation>> { PayUWebService.getBinInfoRequest(card(hash = "null"), it) }
        val failed = task<PayuResponse> { done ->
            VerifyPaymentTask(object : VerifyPaymentApiListener { override fun onVerifyPaymentResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(PayuConfig(data = "key=mk&command=verify_payment&var1=t1&", environment = 1))
        }

        assertEquals("Invalid Hash.", invalidHash.error)
        assertNull(invalidHash.model)
        assertEquals(5019, failed.responseStatus!!.code)
        assertEquals("ERROR", failed.responseStatus!!.status)
    }

    @Test
    fun aClientErrorReplyGivesTheBodysMessage() {
        // A 403 reply that still carries a JSON body. The body's msg becomes the error, not the
        // HTTP status text.
        PayUWebService.payUAPIExecutor = PayUAPIExecutor(MockEngine { respond("{\"status\":0,\"msg\":\"Key blocked\"}", HttpStatusCode.Forbidden) })

        val reply = call<ArrayList<CardInformation>> { PayUWebService.getBinInfoRequest(card(hash = "h"), it) }
        val fromTask = binInfoTask()

        assertEquals("Key blocked", reply.error)
        // The raw text always ends with "response =" followed by the body as received.
        assertTrue(reply.raw!!.endsWith("response ={\"status\":0,\"msg\":\"Key blocked\"}"))
        // On the task route the same reply becomes code 5005, and msg becomes the result.
        assertEquals(5005, fromTask.responseStatus!!.code)
        assertEquals("Key blocked", fromTask.responseStatus!!.result)
        assertEquals("Key blocked", fromTask.rawResponse.getString("msg"))
    }

    @Test
    fun aTransportFailureGivesTheExceptionsMessage() {
        // Every request through this executor throws, so both routes must turn the exception's
        // message into their error.
        PayUWebService.payUAPIExecutor = PayUAPIExecutor(MockEngine { throw IOException("connection reset") })

        val reply = call<ArrayList<CardInformation>> { PayUWebService.getBinInfoRequest(card(hash = "h"), it) }
        val fromTask = binInfoTask()

        assertEquals("connection reset", reply.error)
        assertNull(reply.model)
        assertEquals("ERROR", fromTask.responseStatus!!.status)
        assertEquals("connection reset", fromTask.responseStatus!!.result)
        // The task route has no body to show, so rawResponse is an empty JSON object.
        assertEquals(0, fromTask.rawResponse.length())

        // The IFSC task and the ads call on V2ApiTask hit the same throwing engine, and both
        // report ERROR with its message.
        val ifsc = task<PayuResponse> { done ->
            FetchIFSCDetailsTask(object : FetchIFSCDetailsListener { override fun onIFSCDetailsReceived(payuResponse: PayuResponse) = done(payuResponse) }).execute("HDFC0001234")
        }
        val ads = task<PayuResponse> { done ->
            V2ApiTask("mk", PayuConfig()).getAdsDetails(AdsApiRequest.Builder().setKey("mk").setSource("3").build(),
                object : FetchAdsInformationApiListener { override fun onGetAdsInformationResponse(payuResponse: PayuResponse) = done(payuResponse) })
        }
        assertEquals("ERROR", ifsc.responseStatus!!.status)
        assertEquals("connection reset", ifsc.responseStatus!!.result)
        assertEquals("ERROR", ads.responseStatus!!.status)
        assertEquals("connection reset", ads.responseStatus!!.result)
    }
}
