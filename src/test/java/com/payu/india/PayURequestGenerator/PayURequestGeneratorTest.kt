/*
 * Checks PayURequestGenerator, which turns a PayUModelPaymentParam into a
 * PayUValidateGenerateRequestModel. On success the model carries status 0, the post-service URL, a
 * form-encoded Content-Type header and a body. On failure it carries status 1, the validator's
 * error text, and no URL or body. fetchV2ApiHashAndUpdatePaymentParam signs a request in three
 * steps: it passes the signing string to an app-supplied lambda, takes back a signature keyed by
 * the command name, and reports through one final callback with the command, an error and the
 * updated model.
 */
package com.payu.india.PayURequestGenerator

import com.payu.india.Model.PayURequest.PayUCards.PayUCardDetail
import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Model.PayUValidateGenerateRequestModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayURequestGeneratorTest {

    /**
     * Returns a new object on every call, so the apply blocks in each test change only their own
     * copy. Environment "Test" is what sends requests to the test.payu.in host asserted below.
     */
    private fun param() = PayUModelPaymentParam(key = "merchantKey", hash = "h4sh", environment = "Test")

    /**
     * Parses a form body into a map. Empty pieces, such as one after a trailing "&", are dropped.
     * Each piece splits at its first "=", so a value that itself holds "=" stays whole. For
     * example "command=getBinInfo&var1=1&" gives {command=getBinInfo, var1=1}. The !! fails the
     * test if the body is null.
     */
    private fun fields(body: String?) = body!!.split("&").filter { it.isNotEmpty() }
        .associate { it.substringBefore("=") to it.substringAfter("=") }

    @Test
    fun validParamsGiveTheCommandsUrlHeadersAndFormBody() {
        // The card number reaches the body unchanged as var2, with var1 fixed at "1", as the field
        // checks below show.
        val binInfo = PayURequestGenerator().getBinInfoRequest(param().apply { cardDetail = PayUCardDetail(cardNumber = "512345") })
        val verify = PayURequestGenerator().getVerifyPaymentRequest(param().apply { transactionID = "txn1|txn2" })

        // Both commands share the URL, the header and a body that opens with the udid field, so
        // the checks run in one loop.
        for (model in listOf(binInfo, verify)) {
            assertEquals(0, model.status)
            assertEquals("https://test.payu.in/merchant/postservice?form=2", model.url)
            assertEquals("application/x-www-form-urlencoded; charset=utf-8", model.headers!!["Content-Type"])
            assertTrue(model.postDataString!!.startsWith("udid="))
        }
        val binFields = fields(binInfo.postDataString)
        assertEquals("merchantKey", binFields["key"])
        assertEquals("h4sh", binFields["hash"])
        assertEquals("getBinInfo", binFields["command"])
        assertEquals("1", binFields["var1"])
        assertEquals("512345", binFields["var2"])
        assertEquals("verify_payment", fields(verify.postDataString)["command"])
        assertEquals("txn1|txn2", fields(verify.postDataString)["var1"])
    }

    @Test
    fun invalidParamsGiveTheValidatorsErrorAndNoUrl() {
        // With both key and hash empty, the error lists hash before key, and each part ends in ",
        // ".
        val noKeyNoHash = PayURequestGenerator().getBinInfoRequest(PayUModelPaymentParam(key = "", hash = "", environment = "Test"))
        val noTransaction = PayURequestGenerator().getVerifyPaymentRequest(param())
        val badCard = PayURequestGenerator().checkIsDomesticRequest(param().apply { cardDetail = PayUCardDetail(cardNumber = "51x") })
        // The environment check is case-sensitive: lowercase "test" fails. Its message ends in ","
        // with no trailing space, unlike the other validators.
        val badEnvironment = PayURequestGenerator().getIbiboCodesRequest(param().apply { environment = "test" })

        assertEquals("hash is missing, key is missing, ", noKeyNoHash.errorString)
        assertEquals("Invalid transaction ID, ", noTransaction.errorString)
        assertEquals("Invalid card number, ", badCard.errorString)
        assertEquals("Environment is missing,", badEnvironment.errorString)
        // Every rejected param gives status 1 and leaves both URL and body null, so nothing could
        // be sent.
        for (model in listOf(noKeyNoHash, noTransaction, badCard, badEnvironment)) {
            assertEquals(1, model.status)
            assertNull(model.url)
            assertNull(model.postDataString)
        }
    }

    @Test
    fun signedRequestCarriesTheSignatureTheAppReturned() {
        val generator = PayURequestGenerator()
        // No hash is set here, because this command is signed through the callback rather than by
        // a precomputed hash.
        val offerParam = PayUModelPaymentParam(key = "merchantKey", environment = "Test", amount = "500.0", userToken = "u1")
        val model = generator.getFetchOfferDetailsRequest(offerParam)
        var toSign: HashMap<String, String>? = null
        var result: Triple<String?, String?, PayUValidateGenerateRequestModel?>? = null

        // The signer lambda receives a map with hashName and hashString. It answers through onHash
        // with a map keyed by the command name. The signature embeds the signing string's length,
        // so the header can be traced back to exactly what was signed.
        generator.fetchV2ApiHashAndUpdatePaymentParam("get_all_offer_details", offerParam, { map, onHash ->
            toSign = map
            onHash(hashMapOf("get_all_offer_details" to "sig-${map["hashString"]!!.length}"))
        }, model) { command, error, updated -> result = Triple(command, error, updated) }

        val signingString = toSign!!["hashString"]!!
        assertEquals("get_all_offer_details", toSign!!["hashName"])
        // The signing string is the body, a pipe, the request's date header and a trailing pipe.
        assertEquals(model.postDataString + "|" + model.headers!!["date"] + "|", signingString)
        assertEquals("get_all_offer_details", result!!.first)
        assertNull(result!!.second)
        assertEquals("https://pp93test.payu.in/offers/transactions", result!!.third!!.url)
        // The authorization header uses the hmac format: username is the merchant key, algorithm
        // is sha512, and only the date header is covered.
        assertEquals("hmac username=\"merchantKey\", algorithm=\"sha512\", headers=\"date\", signature=\"sig-${signingString.length}\"",
            result!!.third!!.headers!!["authorization"])
    }

    @Test
    fun signingStopsAtTheFirstFailureWithOneCallback() {
        val generator = PayURequestGenerator()
        val calls = mutableListOf<String?>()
        var signed = false

        // A missing key stops the flow before the signer runs, and the callback gets "Key is
        // missing,".
        generator.fetchV2ApiHashAndUpdatePaymentParam("get_all_offer_details", PayUModelPaymentParam(environment = "Test"),
            { _, _ -> signed = true }, PayUValidateGenerateRequestModel()) { _, error, _ -> calls.add(error) }
        // fetch_quick_pay_option ends with "Invalid Command", even though this signer would return
        // a signature.
        generator.fetchV2ApiHashAndUpdatePaymentParam("fetch_quick_pay_option", PayUModelPaymentParam(key = "k", phoneNumber = "9876543210", amount = "1"),
            { _, onHash -> onHash(hashMapOf("fetch_quick_pay_option" to "s")) }, PayUValidateGenerateRequestModel()) { _, error, _ -> calls.add(error) }

        // Each of the two calls reports exactly one error, in call order.
        assertEquals(listOf("Key is missing,", "Invalid Command"), calls)
        assertTrue(!signed)
    }
}
