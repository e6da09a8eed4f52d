package com.payu.india.PayuWebService

import com.payu.india.Interfaces.FetchAdsInformationApiListener
import com.payu.india.Interfaces.FetchIFSCDetailsListener
import com.payu.india.Interfaces.FetchOfferDetailsListener
import com.payu.india.Interfaces.GlobalVaultListener
import com.payu.india.Interfaces.HashGenerationListener
import com.payu.india.Interfaces.ValidateOfferApiListener
import com.payu.india.Model.DeviceIdRequest
import com.payu.india.Model.FetchOfferApiRequest
import com.payu.india.Model.FetchofferDetails
import com.payu.india.Model.IFSCCodeDetails
import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PaymentDetailsForOffer
import com.payu.india.Model.PostDataPg
import com.payu.india.Model.QuickPay.QuickPayRequest
import com.payu.india.Model.UserDetailsForOffer
import com.payu.india.Model.ValidateOfferRequest
import com.payu.india.Model.adsinformation.AdsApiRequest
import com.payu.india.Model.adsinformation.AdsImpressionApiRequest
import com.payu.india.Model.adsinformation.AdsInformationResponse
import com.payu.india.Model.adsinformation.AdsPayUIdApiRequest
import com.payu.india.PayUDataFetcher.PayUParser.FetchAdsInformationParser
import com.payu.india.Tasks.FetchIFSCDetailsTask
import com.payu.india.Tasks.V2ApiTask
import com.payu.india.stubs.GatewayStandIn
import com.payu.india.support.awaitMain
import com.payu.india.support.call
import com.payu.india.support.installGateway
import com.payu.india.support.task
import com.payu.india.support.throughBundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 16 to 23: IFSC lookup, offers, quick pay, OTP sign-in, ads and device details. */
@RunWith(RobolectricTestRunner::class)
class V2JobsTest {

    private lateinit var gateway: GatewayStandIn
    /**
     * Built once per test instance with merchant key "mk". Its signed requests are the ones that
     * signatureSent checks.
     */
    private val v2 = V2ApiTask("mk", PayuConfig(environment = 1))

    /** The app's signer: it signs the string it is handed and returns it under the map's hashName. */
    private val signer = object : HashGenerationListener {
        // Derives the signature from the String.hashCode of map["hashString"]; a hashString of "a"
        // would give "sig-97". The `!!` throws if the SDK omits hashString or hashName.
        override fun generateSignature(map: HashMap<String, String>, onHashGenerated: (HashMap<String, String>) -> Unit) {
            val signature = "sig-" + map["hashString"]!!.hashCode()
            // The same value is also put under "quickPayEvent", so a caller reading that key gets
            // the signature too.
            onHashGenerated(hashMapOf(map["hashName"]!! to signature, "quickPayEvent" to signature))
        }
    }

    /**
     * Takes the last recorded request whose path ends with [path], and fails if there is none. It
     * asserts that the SDK handed the signer exactly body + "|" + date header + "|", then returns
     * the whole authorization header.
     */
    private fun signatureSent(path: String): String = gateway.seen.last { it.path.endsWith(path) }.let { seen ->
        val body = seen.body
        assertTrue(seen.headers["authorization"]!!.endsWith("signature=\"sig-${(body + "|" + seen.headers["date"] + "|").hashCode()}\""))
        seen.headers["authorization"]!!
    }

    @Before
    fun setUp() {
        gateway = installGateway()
    }

    @Test
    fun ifscLookup() {
        val reply = call<IFSCCodeDetails> { PayUWebService.getFetchIFSCDetailsRequest(PayUModelPaymentParam(IFSC = "HDFC0001234"), it) }
        val fromTask = task<PayuResponse> { done ->
            FetchIFSCDetailsTask(object : FetchIFSCDetailsListener { override fun onIFSCDetailsReceived(payuResponse: PayuResponse) = done(payuResponse) }).execute("bad")
        }

        assertEquals("HDFC0001234", reply.model!!.ifsc)
        assertEquals("HDFC Bank", reply.model!!.bank)
        assertEquals("HDFC Bank", throughBundle(reply.model!!).bank)
        assertEquals(400, fromTask.responseStatus!!.code)
        assertEquals("IFSC not found", fromTask.responseStatus!!.result)
    }

    @Test
    fun offersList() {
        val offers = task<PayuResponse> { done ->
            v2.getOffers(FetchOfferApiRequest.Builder().setAmount(500.0).setUserToken("u1").build(), signer,
                object : FetchOfferDetailsListener { override fun onFetchOfferDetailsResponse(payuResponse: PayuResponse) = done(payuResponse) })
        }
        // This must run after `task` returns, so that the offers request is already in `seen`.
        val authorization = signatureSent("offers/transactions")
        val unsigned = call<FetchofferDetails> {
            PayUWebService.getFetchOfferDetailsRequest(PayUModelPaymentParam(key = "mk", environment = "Test", amount = "500", userToken = "u1"), it) { map, onHash ->
                onHash(hashMapOf(map["hashName"]!! to "null"))
            }
        }
        val noHash = call<FetchofferDetails> {
            PayUWebService.getFetchOfferDetailsRequest(PayUModelPaymentParam(key = "mk", environment = "Test", amount = "500", userToken = "u1"), it) { _, onHash -> onHash(hashMapOf()) }
        }

        assertNull(offers.error)
        assertEquals("CASHBACK10@u1", offers.fetchofferDetails!!.payuOfferList[0].offerKey)
        assertEquals(50.0, offers.fetchofferDetails!!.payuOfferList[0].discountDetails.discount, 0.0)
        assertTrue(authorization.startsWith("hmac username=\"mk\""))
        assertEquals("Invalid Hash.", unsigned.error)
        assertEquals("Invalid Request", noHash.error)
        assertEquals(listOf("creditCard", "debitCard"), offers.fetchofferDetails!!.payuOfferList[0].banksListForCards.map { it.paymentOptionName })
        // Parcels the whole details object, then parcels its first offer again on its own.
        assertEquals("CASHBACK", throughBundle(throughBundle(offers.fetchofferDetails!!).payuOfferList[0]).type)
    }

    @Test
    fun validateOffer() {
        val request = ValidateOfferRequest.Builder().setAmount("500").setOfferKey("CASHBACK10@u1")
            .setPaymentDetails(PaymentDetailsForOffer.Builder().setCategory("CC").setPaymentCode("VISA").build())
            .setuserDetails(UserDetailsForOffer.Builder().setUserToken("u1").build()).build()
        val reply = task<PayuResponse> { done ->
            v2.validateOffers(request, signer, object : ValidateOfferApiListener { override fun onValiDateOfferResponse(payuResponse: PayuResponse) = done(payuResponse) })
        }

        assertTrue(reply.validateOfferDetails!!.isValid)
        assertEquals("VISA", reply.validateOfferDetails!!.paymentCode)
        assertEquals(50.0, reply.validateOfferDetails!!.validateOfferdiscount.discount, 0.0)
        // Called only for its assertion on the signature; the header it returns is not used.
        signatureSent("offers/transactions/validate")
    }

    @Test
    fun quickPayOptions() {
        val request = QuickPayRequest.Builder().setAmount(300.0).setPhone("9876543210").setEmail("a@b.in").setRequestId("r1").build()
        val reply = task<PayuResponse> { done ->
            v2.getQuickPayOptions(request, signer, object : GlobalVaultListener { override fun onQuickPayResponse(payuResponse: PayuResponse) = done(payuResponse) })
        }

        assertEquals(0, reply.responseStatus!!.code)
        assertEquals("Card of 9876543210", reply.savedOption!![0].pgTitle)
        assertEquals("cc", reply.savedOption!![0].paymentType)
        assertEquals("Pay 300.0 by card", reply.recommendedOptions!![0].title)
        assertTrue(reply.rawResponse.has("result"))
        signatureSent("recommendation/v1/fetch")
    }

    @Test
    fun otpSignIn() {
        // Each later call copies this param, so all of them send the same phone number.
        val phone = PayUModelPaymentParam(phoneNumber = "9876543210", environment = "Test")
        val sent = call<PostDataPg> { PayUWebService.getGlobalVaultSendOtpRequest(phone, it) }
        val uuid = sent.model!!.result
        // A resend is accepted only if the uuid header maps to a session for the same mobile
        // number.
        val resent = call<PostDataPg> { PayUWebService.getGlobalVaultReSendOtpRequest(phone.copy(uuid = uuid), it) }
        val verified = call<PostDataPg> { PayUWebService.getGlobalVaultVerifyOtpRequest(phone.copy(uuid = uuid, otp = "123456"), it) }
        val wrongOtp = call<PostDataPg> { PayUWebService.getGlobalVaultVerifyOtpRequest(phone.copy(uuid = uuid, otp = "12"), it) }
        val unknownSession = call<PostDataPg> { PayUWebService.getGlobalVaultVerifyOtpRequest(phone.copy(uuid = "77", otp = "123456"), it) }

        // The raw text holds the JSON after "response =". Its uuid must equal the model's result.
        assertEquals(org.json.JSONObject(sent.raw!!.substringAfter("response =")).getLong("uuid").toString(), uuid)
        // The resend carries the session uuid as a header, not in the body.
        assertEquals(uuid, gateway.seen.first { it.path.endsWith("otp/resend") }.headers["uuid"])
        assertEquals("SUCCESS", resent.model!!.status)
        assertEquals("session-9876543210", verified.model!!.result)
        assertEquals("Invalid OTP", wrongOtp.model!!.result)
        assertEquals(4001, wrongOtp.model!!.code)
        assertEquals("Unknown session", unknownSession.error)
        assertNull(unknownSession.model)
    }

    @Test
    fun adsAssets() {
        val reply = call<AdsInformationResponse> { PayUWebService.getFetchAdsInformationRequest(PayUModelPaymentParam(key = "mk", source = "2", environment = "Test"), it) }
        val fromTask = task<PayuResponse> { done ->
            v2.getAdsDetails(AdsApiRequest.Builder().setKey("mk").setSource("3").build(),
                object : FetchAdsInformationApiListener { override fun onGetAdsInformationResponse(payuResponse: PayuResponse) = done(payuResponse) })
        }

        assertEquals("banner-2.png", reply.model!!.image)
        assertEquals("SUCCESS", fromTask.responseStatus!!.status)
        assertEquals("3", fromTask.adsInformation!!.adsSource)
        assertEquals("banner-2.png", throughBundle(reply.model!!).image)
        // An empty assets array must still parse to a non-null response.
        assertNotNull(FetchAdsInformationParser().getParsedData<AdsInformationResponse>("{\"status\":true,\"assets\":[]}"))
    }

    @Test
    fun adEvents() {
        val impression = call<PayUStatusResponse> {
            PayUWebService.getPostAdsImpressionRequest(PayUModelPaymentParam(key = "mk", requestId = "r1", event = "click", environment = "Test"), it)
        }
        val linked = call<PayUStatusResponse> {
            PayUWebService.getUpdatePayuIdRequest(PayUModelPaymentParam(key = "mk", requestId = "r1", payuId = "p9", source = "app", environment = "Test"), it)
        }
        // Neither V2 call takes a listener. Two requests from `call` plus these two make the four
        // that awaitMain waits for.
        v2.postAdsImpressionEvent(AdsImpressionApiRequest.Builder().setKey("mk").setRequestId("r2").setEvent("view").build())
        v2.updateAdsPayUId(AdsPayUIdApiRequest.Builder().setKey("mk").setRequestId("r2").setPayuId("p8").setSource("app").build())
        awaitMain { gateway.seen.size == 4 }

        assertEquals("click recorded for r1", impression.model!!.message)
        assertEquals("p9 linked to r1", linked.model!!.message)
        assertTrue(gateway.seen.any { it.path.endsWith("sdk/ads/impression") && it.body.contains("\"requestId\":\"r2\"") })
        assertTrue(gateway.seen.any { it.path.endsWith("ads/update_payuId") && it.body.contains("\"payuId\":\"p8\"") })
    }

    @Test
    fun deviceDetailsUpload() {
        // No callback here either, so the test waits until both device-detail requests are
        // recorded.
        PayUWebService.updateDeviceIdRequest(PayUModelPaymentParam(key = "mk", payuId = "p1", gaID = "g1", environment = "Test"))
        v2.updateDeviceId(DeviceIdRequest.Builder().setPayUID("p2").setGaid("g2").build())
        awaitMain { gateway.seen.size == 2 }

        val bodies = gateway.seen.filter { it.path.endsWith("fems/v1/device-details") }.map { it.body }
        assertEquals(2, bodies.size)
        assertTrue(bodies.any { it.contains("\"mihpayid\":\"p1\"") && it.contains("\"gaid\":\"g1\"") })
        // The second request sets no key, so this checks that unset fields never appear as the
        // text null.
        assertFalse(bodies.any { it.contains("null") })
    }
}
