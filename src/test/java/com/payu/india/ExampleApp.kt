/*
 * Runs three requests as a calling app would: BIN info through PayUWebService, BIN info through
 * BinInfoTask, and offers through V2ApiTask with a hash signer. Every callback decrements one
 * shared counter, and the test waits until all three have reported. Each request prints what it
 * got, so the output shows the result or the error text.
 */
package com.payu.india

import com.payu.india.Interfaces.BinInfoApiListener
import com.payu.india.Interfaces.FetchOfferDetailsListener
import com.payu.india.Interfaces.HashGenerationListener
import com.payu.india.Model.FetchOfferApiRequest
import com.payu.india.Model.PayURequest.PayUCards.PayUCardDetail
import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Payu.Payu
import com.payu.india.PayuWebService.PayUWebService
import com.payu.india.Tasks.BinInfoTask
import com.payu.india.Tasks.V2ApiTask
import com.payu.india.support.awaitMain
import com.payu.india.support.installGateway
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The calling app's part, against the gateway stand-in: `mvn -B test -Dtest=ExampleApp`.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleApp {

    @Test
    fun run() {
        // The Payu instance is set and installGateway() runs before any of the three requests
        // start.
        Payu.setInstance(RuntimeEnvironment.getApplication())
        installGateway()
        // Count of outstanding callbacks; each of the three listeners lowers it exactly once.
        var pending = 3

        val param = PayUModelPaymentParam(key = "merchantKey", hash = "hash-from-your-server", environment = "Test",
            userCredentials = "merchantKey:user1", cardDetail = PayUCardDetail(cardNumber = "5123456789012346"))
        // The third callback argument is ignored; only the cards and the error are printed.
        PayUWebService.getBinInfoRequest(param) { cards, error, _ ->
            println("BIN info: ${cards?.map { "${it.bin} ${it.cardType} ${it.issuingBank}" }} error=$error")
            pending--
        }

        BinInfoTask(object : BinInfoApiListener {
            override fun onBinInfoApiResponse(payuResponse: PayuResponse) {
                println("BinInfoTask: ${payuResponse.responseStatus?.status} bin=${payuResponse.cardInformation?.bin}")
                pending--
            }
        }).execute(PayuConfig(data = "key=merchantKey&hash=hash-from-your-server&command=getBinInfo&var1=1&var2=4111111111111111&", environment = 1))

        val signer = object : HashGenerationListener {
            // The map gives the hash name and text to sign; the reply must map that name to the
            // signature, and a missing hashName throws.
            override fun generateSignature(map: HashMap<String, String>, onHashGenerated: (HashMap<String, String>) -> Unit) {
                // A real app asks its server to sign map["hashString"].
                onHashGenerated(hashMapOf(map["hashName"]!! to "signed-by-server"))
            }
        }
        V2ApiTask("merchantKey", PayuConfig(environment = 1)).getOffers(
            FetchOfferApiRequest.Builder().setAmount(800.0).setUserToken("user1").build(), signer,
            object : FetchOfferDetailsListener {
                override fun onFetchOfferDetailsResponse(payuResponse: PayuResponse) {
                    println("Offers: ${payuResponse.fetchofferDetails?.payuOfferList?.map { "${it.offerKey} ${it.title}" }} error=${payuResponse.error}")
                    pending--
                }
            })

        // The test ends only after pending reaches 0, that is, after all three callbacks have run.
        awaitMain { pending == 0 }
    }
}
