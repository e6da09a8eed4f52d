package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.PaymentDetails
import com.payu.india.Model.PayuResponsePg
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Turns a get_merchant_ibibo_codes reply, {"ibibo_codes":{"cc":{"<code>":"<title>"},"dc":..,
 * "nb":..,"cash":..}}, into the merchant's enabled codes per payment mode.
 */
class GetIbiboCodesParser {
    /**
     * T must be PayuResponsePg because the cast at the end is unchecked, so any other T fails only
     * where the caller uses the result.
     */
    fun <T> getParsedData(responseString: String): T? {
        // A reply that lacks ibibo_codes, or gives it as something other than an object, leaves
        // codes null and all four lists empty; text that is not a JSON object makes
        // decodeFromString throw.
        val codes = Json.decodeFromString<JsonObject>(responseString)["ibibo_codes"] as? JsonObject
        val payuResponsePg = PayuResponsePg()
        payuResponsePg.creditCard = getPaymentDetails(codes, "cc")
        payuResponsePg.debitCard = getPaymentDetails(codes, "dc")
        payuResponsePg.netBanks = getPaymentDetails(codes, "nb")
        payuResponsePg.cashCard = getPaymentDetails(codes, "cash")
        return payuResponsePg as T
    }

    // A mode the reply leaves out gives an empty list.
    private fun getPaymentDetails(codes: JsonObject?, mode: String): ArrayList<PaymentDetails> {
        // Each key becomes bankCode and its text becomes bankName. For example, {"cc":{"X1":"T1"}}
        // yields one entry with bankCode X1 and bankName T1, while a JSON null or non-primitive
        // title gives an empty bankName.
        val list = ArrayList<PaymentDetails>()
        (codes?.get(mode) as? JsonObject)?.forEach { (code, title) ->
            list.add(PaymentDetails(bankCode = code, bankName = (title as? JsonPrimitive)?.contentOrNull ?: ""))
        }
        return list
    }
}
