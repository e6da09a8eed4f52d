/*
 * Covers four saved-card jobs through both PayUWebService callbacks and the Task classes, on the
 * gateway from installGateway. Service params carry user "asha" and token "tok-asha", while task
 * forms carry "ravi" and "tok-ravi", so each echoed value shows its route. The gateway keeps state
 * within a test: a deleted card stays gone for later calls in that test.
 */
package com.payu.india.PayuWebService

import com.payu.india.Interfaces.CheckBalanceListener
import com.payu.india.Interfaces.DeleteTokenisedCardApiListener
import com.payu.india.Interfaces.GetTokenisedCardApiListener
import com.payu.india.Interfaces.GetTokenisedCardDetailsApiListener
import com.payu.india.Model.PayURequest.PayUCards.PayUCardDetail
import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.SodexoCardInfo
import com.payu.india.Model.StoredCard
import com.payu.india.Model.TokenisedCardDetail
import com.payu.india.Tasks.CheckBalanceTask
import com.payu.india.Tasks.DeleteTokenisedCardTask
import com.payu.india.Tasks.GetTokenisedCardDetailsTask
import com.payu.india.Tasks.GetTokenisedCardTask
import com.payu.india.support.call
import com.payu.india.support.installGateway
import com.payu.india.support.task
import com.payu.india.support.throughBundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 6 to 9: saved cards, a card's token details, deleting a card, meal-card balance. */
@RunWith(RobolectricTestRunner::class)
class SavedCardJobsTest {

    @Before
    fun setUp() {
        // Runs before each test, so each starts with the saved cards installGateway provides,
        // including any the previous test deleted.
        installGateway()
    }

    /**
     * cardToken defaults to "" for the calls that list cards. Amount is fixed at 250.
     */
    private fun param(userCredentials: String, cardToken: String = "") = PayUModelPaymentParam(
        key = "mk", hash = "h", environment = "Test", userCredentials = userCredentials, amount = "250",
        cardDetail = PayUCardDetail(cardToken = cardToken)
    )

    private fun config(command: String, vars: String) = PayuConfig(data = "key=mk&hash=h&command=$command&$vars", environment = 1)

    @Test
    fun savedCards() {
        val reply = call<ArrayList<StoredCard>> { PayUWebService.getTokenisedCardRequest(param("mk:asha"), it) }
        val fromTask = task<PayuResponse> { done ->
            GetTokenisedCardTask(object : GetTokenisedCardApiListener { override fun onGetTokenisedCardResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("get_payment_instrument", "var1=mk:ravi&"))
        }

        // The user part of "mk:asha" picks that user's single card, and the name on the card comes
        // back as "asha".
        assertEquals(listOf("tok-asha"), reply.model!!.map { it.cardToken })
        assertEquals("asha", reply.model!![0].nameOnCard)
        assertEquals("tok-ravi", fromTask.storedCards!![0].cardToken)
        // The task's message echoes the card count and the credentials it was given.
        assertEquals("1 cards fetched for mk:ravi", fromTask.responseStatus!!.result)
    }

    @Test
    fun tokenisedCardDetails() {
        val reply = call<TokenisedCardDetail> { PayUWebService.getPaymentDetailsRequest(param("mk:asha", "tok-asha"), it) }
        val fromTask = task<PayuResponse> { done ->
            GetTokenisedCardDetailsTask(object : GetTokenisedCardDetailsApiListener { override fun onTokenisedCardDetailsResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("get_payment_details", "var1=mk:ravi&var2=tok-ravi&var3=99&"))
        }

        assertEquals("tok-asha", reply.model!!.cardToken)
        // The network token and issuer token values both come from the card token. The issuer
        // token is read after parcelling, to show it survives a Bundle.
        assertEquals("nt-tok-asha", reply.model!!.networkToken!!.tokenValue)
        assertEquals("it-tok-asha", throughBundle(reply.model!!).issuerToken!!.tokenValue)
        assertEquals("cryptogram-tok-ravi", fromTask.tokenisedCardDetail!!.cryptogram)
        assertEquals("Details of tok-ravi for amount 99", fromTask.responseStatus!!.result)
    }

    @Test
    fun deleteTokenisedCard() {
        val deleted = call<PayUStatusResponse> { PayUWebService.getDeleteTokenisedCardRequest(param("mk:asha", "tok-asha"), it) }
        // Deleting the same token again fails with "Card not found", because the first delete
        // changed the gateway's state.
        val again = call<PayUStatusResponse> { PayUWebService.getDeleteTokenisedCardRequest(param("mk:asha", "tok-asha"), it) }
        val fromTask = task<PayuResponse> { done ->
            DeleteTokenisedCardTask(object : DeleteTokenisedCardApiListener { override fun onDeleteTokenisedCardResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("delete_payment_instrument", "var1=mk:ravi&var2=tok-ravi&"))
        }
        val left = call<ArrayList<StoredCard>> { PayUWebService.getTokenisedCardRequest(param("mk:asha"), it) }

        assertNull(deleted.error)
        assertEquals("tok-asha", deleted.model!!.result)
        assertEquals("Card not found: tok-asha", again.error)
        assertEquals("Card deleted", fromTask.responseStatus!!.result)
        // After the delete, asha's list is empty, not null.
        assertEquals(emptyList<StoredCard>(), left.model)
    }

    @Test
    fun mealCardBalance() {
        // The meal-card source ID is sent as is and comes back as the card number, with a balance
        // of "1500.00".
        val reply = call<SodexoCardInfo> { PayUWebService.getCheckBalanceRequest(PayUModelPaymentParam(key = "mk", hash = "h", environment = "Test", sodexoSourceId = "src-42"), it) }
        val fromTask = task<PayuResponse> { done ->
            CheckBalanceTask(object : CheckBalanceListener { override fun onCheckBalanceResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("check_balance", "var1={\"sodexoSourceId\":\"src-7\"}&"))
        }

        assertEquals("src-42", reply.model!!.cardNo)
        assertEquals("1500.00", reply.model!!.cardBalance)
        assertEquals("src-7", fromTask.sodexoCardInfo!!.cardNo)
        assertEquals(0, fromTask.responseStatus!!.code)
    }
}
