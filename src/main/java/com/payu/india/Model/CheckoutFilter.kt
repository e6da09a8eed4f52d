/*
 * Builds a JSON filter for one payment option from a name, type and value collected through the
 * builder. The builder turns any null argument into an empty string, so the fields are non-null in
 * practice despite their nullable types. prepareFilterJson picks between a nested and a flat shape
 * depending on whether a value was set.
 */
package com.payu.india.Model

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

class CheckoutFilter private constructor(builder: Builder) {
    private val paymentOptionName: String?
    private val paymentOptionType: String?
    private val paymentOptionValue: String?

    init {
        paymentOptionName = builder.paymentOptionName
        paymentOptionType = builder.paymentOptionType
        paymentOptionValue = builder.paymentOptionValue
    }

    /**
     * Example: name "A", type "B", value "C" gives {"paymentOptions":{"A":{"B":"C"}}}, while an
     * empty value gives {"paymentOptions":{"A":"B"}}.
     */
    fun prepareFilterJson(): JSONObject {
        val  paymentOptions = JSONObject()
        val paymentOptionNameObject = JSONObject()
        try {
            // An empty value, including one never set, selects the flat form in which the type
            // becomes the value under the name key.
            if (!paymentOptionValue.isNullOrEmpty()) {
                val paymentOptionTypeObject = JSONObject()
                paymentOptionTypeObject.put(paymentOptionType ?: "", paymentOptionValue)

                paymentOptionNameObject.put(paymentOptionName ?: "", paymentOptionTypeObject)
            }else{
                paymentOptionNameObject.put(paymentOptionName ?: "", paymentOptionType)
            }

            paymentOptions.put("paymentOptions", paymentOptionNameObject)

        } catch (e: JSONException) {
            Log.v("payu", e.localizedMessage ?: "")
        }

        return paymentOptions
    }



    /**
     * Builder Class
     */
    class Builder {
        internal var paymentOptionName = ""
        internal var paymentOptionType = ""
        internal var paymentOptionValue = ""

        fun setPaymentOptionName(paymentOptionName: String?): Builder {
            this.paymentOptionName = paymentOptionName ?: ""
            return this
        }

        fun setPaymentOptionType(paymentOptionType: String?): Builder {
            this.paymentOptionType = paymentOptionType ?: ""
            return this
        }

        fun setPaymentOptionValue(paymentOptionValue: String?): Builder {
            this.paymentOptionValue = paymentOptionValue ?: ""
            return this
        }

        fun build(): CheckoutFilter {
            return CheckoutFilter(this)
        }
    }
}
