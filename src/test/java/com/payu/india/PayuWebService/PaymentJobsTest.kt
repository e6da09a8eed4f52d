/*
 * Covers seven payment-side jobs, each through both PayUWebService with a callback and the
 * matching Task with a form string. Service params use key "mk" and task forms use "mk7". Because
 * of this, echoed texts such as "Configuration of mk" versus "mk7" show which route built a
 * result. Several models are also parcelled through throughBundle, to check they survive an
 * Intent.
 */
package com.payu.india.PayuWebService

import com.payu.india.Interfaces.CheckoutDetailsListener
import com.payu.india.Interfaces.ConfigApiListener
import com.payu.india.Interfaces.GetIbiboCodesApiListener
import com.payu.india.Interfaces.GetTransactionInfoApiListener
import com.payu.india.Interfaces.PaymentRelatedDetailsListener
import com.payu.india.Interfaces.ValueAddedServiceApiListener
import com.payu.india.Interfaces.VerifyPaymentApiListener
import com.payu.india.Model.Bnpl
import com.payu.india.Model.PayUEmiTenures
import com.payu.india.Model.PayURequest.PayUGetCheckoutDetailsParam
import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PayuResponsePg
import com.payu.india.Model.TransactionDetails
import com.payu.india.Model.TransactionInfo
import com.payu.india.Tasks.GetCheckoutDetailsTask
import com.payu.india.Tasks.GetConfigTask
import com.payu.india.Tasks.GetIbiboCodesTask
import com.payu.india.Tasks.GetPaymentInstrumentTask
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask
import com.payu.india.Tasks.GetTransactionInfoTask
import com.payu.india.Tasks.ValueAddedServiceTask
import com.payu.india.Tasks.VerifyPaymentTask
import com.payu.india.support.call
import com.payu.india.support.installGateway
import com.payu.india.support.task
import com.payu.india.support.throughBundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 5 and 10 to 15: SDK config, transactions, payment options, bank codes, VAS. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobsTest {

    @Before
    fun setUp() {
        // Runs before each test, so both routes of every job reach the gateway installGateway sets
        // up.
        installGateway()
    }

    /**
     * The service-route param: key "mk" and hash "h".
     */
    private fun param() = PayUModelPaymentParam(key = "mk", hash = "h", environment = "Test")

    /**
     * The task-route form string, with key "mk7" and hash "h". vars must end with "&".
     */
    private fun config(command: String, vars: String) = PayuConfig(data = "key=mk7&hash=h&command=$command&$vars", environment = 1)

    @Test
    fun sdkConfiguration() {
        val reply = call<PayUStatusResponse> { PayUWebService.getSDKConfigurationRequest(param(), it) }
        val fromTask = task<PayuResponse> { done ->
            GetConfigTask(object : ConfigApiListener { override fun onConfigApiResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("get_sdk_configuration", "var1=GET&"))
        }

        assertEquals("Configuration of mk", reply.model!!.message)
        // The configuration JSON comes back as a string in result, holding the merchant key it was
        // asked for.
        assertTrue(reply.model!!.result.contains("\"merchantKey\":\"mk\""))
        assertTrue(fromTask.responseStatus!!.result!!.contains("\"merchantKey\":\"mk7\""))
    }

    @Test
    fun transactionInfo() {
        val reply = call<ArrayList<TransactionInfo>> {
            // The start and end times pass through unchanged and are echoed in the reply's
            // message.
            PayUWebService.getTransactionInfoRequest(param().apply { startTime = "2026-12-01"; endTime = "2026-12-02" }, it)
        }
        val fromTask = task<PayuResponse> { done ->
            GetTransactionInfoTask(object : GetTransactionInfoApiListener { override fun onGetTransactionApiListener(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("get_transaction_info", "var1=2026-11-01&var2=2026-11-30&"))
        }

        assertEquals("Transactions from 2026-12-01 to 2026-12-02", reply.model!![0].message)
        assertEquals(1, reply.model!![0].statusCode)
        assertEquals("Transactions from 2026-11-01 to 2026-11-30", fromTask.responseStatus!!.result)
        assertEquals(1, fromTask.transactionInfoList!!.size)
    }

    @Test
    fun verifyPayment() {
        // Transaction IDs are pipe-separated. "t1|t2" gives two entries, and the message joins the
        // IDs with commas.
        val reply = call<ArrayList<TransactionDetails>> { PayUWebService.getVerifyPaymentRequest(param().apply { transactionID = "t1|t2" }, it) }
        val fromTask = task<PayuResponse> { done ->
            VerifyPaymentTask(object : VerifyPaymentApiListener { override fun onVerifyPaymentResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("verify_payment", "var1=t9&"))
        }

        assertEquals(2, reply.model!!.size)
        assertEquals("2 transactions fetched: t1,t2", reply.model!![0].message)
        assertEquals("1 transactions fetched: t9", fromTask.responseStatus!!.result)
        // The raw reply nests each transaction under its ID inside transaction_details.
        assertEquals("success", fromTask.rawResponse.getJSONObject("transaction_details").getJSONObject("t9").getString("status"))
    }

    @Test
    fun checkoutDetailsAndPaymentInstruments() {
        // With no checkout param the down status is checked, so SBIB is flagged down.
        val withDownStatus = call<PayuResponsePg> { PayUWebService.getCheckoutDetailsRequest(param().apply { amount = "100" }, it) }
        val withoutDownStatus = call<PayuResponsePg> {
            // checkDownStatus=false turns that check off, so the same bank is not flagged.
            PayUWebService.getCheckoutDetailsRequest(param().apply { amount = "100"; getCheckoutDetailsParam = PayUGetCheckoutDetailsParam(checkDownStatus = false) }, it)
        }
        val fromTask = task<PayuResponse> { done ->
            GetCheckoutDetailsTask(object : CheckoutDetailsListener { override fun onCheckoutDetailsResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("get_checkout_details", "var1={\"checkDownStatus\":true}&"))
        }
        val instruments = task<PayuResponse> { done ->
            GetPaymentInstrumentTask(object : CheckoutDetailsListener { override fun onCheckoutDetailsResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("get_checkout_details_dynamic", "var1=default&"))
        }

        assertEquals("mk", withDownStatus.model!!.merchantInfo!!.displayName)
        assertEquals("Sodexo of mk", withDownStatus.model!!.mealCard!![0].bankName)
        assertTrue(withDownStatus.model!!.netBanks!!.first { it.bankCode == "SBIB" }.isBankDown)
        assertFalse(withoutDownStatus.model!!.netBanks!!.first { it.bankCode == "SBIB" }.isBankDown)
        assertEquals("mk7", fromTask.merchantInfo!!.displayName)
        assertEquals("Data fetched successfully", fromTask.responseStatus!!.result)
        // Sorted because the order of the instrument list is not asserted, only its contents.
        assertEquals(listOf("AXIB", "HDFB", "SBIB"), instruments.netBanks!!.map { it.bankCode }.sorted())
        // Built in the default time zone with milliseconds cleared, so it must equal the parsed
        // image timestamp to the millisecond.
        val updatedOn = java.util.Calendar.getInstance().apply { set(2026, java.util.Calendar.MAY, 10, 12, 20, 30); set(java.util.Calendar.MILLISECOND, 0) }
        assertEquals(updatedOn.timeInMillis, instruments.netBanks!![0].imageUpdatedOn)
        assertEquals("18", instruments.taxSpecification!!.ccTaxValue)

        // What the job hands the app survives an Intent, inherited image fields included.
        assertEquals(updatedOn.timeInMillis, throughBundle(instruments.netBanks!![0]).imageUpdatedOn)
        // Parcelling keeps the one-click bank codes, and the image URL on Bnpl and PayUEmiTenures
        // too.
        assertEquals(listOf("HDFB"), throughBundle(instruments.merchantInfo!!.apply { oneClickPayBankCodes = listOf("HDFB") }).oneClickPayBankCodes)
        assertEquals("bnpl.png", throughBundle(Bnpl().apply { imageURL = "bnpl.png" }).imageURL)
        assertEquals("emi.png", throughBundle(PayUEmiTenures().apply { imageURL = "emi.png" }).imageURL)
    }

    @Test
    fun merchantBankCodes() {
        val reply = call<PayuResponsePg> { PayUWebService.getIbiboCodesRequest(param(), it) }
        val fromTask = task<PayuResponse> { done ->
            GetIbiboCodesTask(object : GetIbiboCodesApiListener { override fun onGetIbiboCodesApiResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("get_merchant_ibibo_codes", "var1=default&"))
        }

        // Credit cards and net banks come back as separate lists: one credit entry, CC, and AXIS
        // Bank first among the net banks.
        assertEquals(listOf("CC"), reply.model!!.creditCard!!.map { it.bankCode })
        assertEquals("AXIS Bank", reply.model!!.netBanks!![0].bankName)
        assertEquals("Codes of mk7", fromTask.rawResponse.getString("msg"))
        // The task route gets three net banks for the same command.
        assertEquals(3, fromTask.netBanks!!.size)
    }

    @Test
    fun paymentRelatedDetails() {
        // userCredentials is "merchant:user". The stored card token follows the user part, so asha
        // gives tok-asha and ravi gives tok-ravi.
        val reply = call<PayuResponsePg> { PayUWebService.getPaymentRelatedDetailsRequest(param().apply { userCredentials = "mk:asha" }, it) }
        val fromTask = task<PayuResponse> { done ->
            GetPaymentRelatedDetailsTask(object : PaymentRelatedDetailsListener { override fun onPaymentRelatedDetailsResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("payment_related_details_for_mobile_sdk", "var1=mk:ravi&"))
        }

        assertEquals("tok-asha", reply.model!!.storedCards!![0].cardToken)
        assertEquals("mk", reply.model!!.merchantInfo!!.displayName)
        assertEquals("tok-ravi", fromTask.storedCards!![0].cardToken)
        assertEquals(0, fromTask.responseStatus!!.code)
    }

    @Test
    fun bankAndIssuerDownStatus() {
        val reply = call<PayuResponsePg> { PayUWebService.getVASRequest(param(), it) }
        val fromTask = task<PayuResponse> { done ->
            ValueAddedServiceTask(object : ValueAddedServiceApiListener { override fun onValueAddedServiceApiResponse(payuResponse: PayuResponse) = done(payuResponse) })
                .execute(config("vas_for_mobile_sdk", "var1=default&"))
        }

        // Down status is a map from bank code to an int: SBIB is 0 and AXIB is 1.
        assertEquals(0, reply.model!!.netBankingDownStatus!!["SBIB"])
        assertEquals(1, reply.model!!.netBankingDownStatus!!["AXIB"])
        // Issuer status is keyed by card bin rather than by bank code.
        assertEquals("HDFC", reply.model!!.issuingBankStatus!!["512345"]!!.bankName)
        assertEquals("SUCCESS", fromTask.responseStatus!!.result)
        // The task route gets the same SBIB value as the service route.
        assertEquals(0, fromTask.netBankingDownStatus!!["SBIB"])
    }
}
