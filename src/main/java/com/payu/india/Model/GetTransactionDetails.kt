/*
 * Turns a transaction amount into JSON: set it on Builder, call build, then call
 * prepareTransactionDeatilsJson.
 */
package com.payu.india.Model

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

class GetTransactionDetails private constructor(builder: Builder) {

    private val amount: Double = builder.amount


    fun prepareTransactionDeatilsJson(): JSONObject {
        val transactionDetailsObject = JSONObject()
        try {
            // Throws JSONException for a NaN or infinite amount; that is logged and an empty
            // object is returned.
            transactionDetailsObject.put("amount", amount)
        } catch (e: JSONException) {
            Log.v("payu", e.localizedMessage?:"")
        }
        return transactionDetailsObject
    }

    class Builder{

        /**
         * Defaults to 0.0 when setAmount is never called.
         */
        internal var amount: Double = 0.toDouble()

        fun setAmount(amount: Double): Builder {
            this.amount = amount
            return this
        }

        fun build(): GetTransactionDetails {
            return GetTransactionDetails(this)
        }
    }
}
