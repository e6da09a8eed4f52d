/*
 * Wraps a mobile number, set through the builder, into a JSON object with a single mobile key. The
 * builder turns a null number into an empty string, so an unset mobile is written as an empty
 * string rather than left out.
 */
package com.payu.india.Model

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

class CustomerDetails private constructor(builder: Builder) {
    private val mobile: String?

    init {
        mobile = builder.mobile
    }

    fun prepareCustomerDetailsObject(): JSONObject {
        val  customerDetails = JSONObject()
        try {
            customerDetails.put("mobile", mobile)

        } catch (e: JSONException) {
            Log.v("payu", e.localizedMessage ?: "")
        }

        return customerDetails
    }



    /**
     * Builder Class
     */
    class Builder {
        internal var mobile = ""

        fun setMobile(mobile: String?): Builder {
            this.mobile = mobile ?: ""
            return this
        }

        fun build(): CustomerDetails {
            return CustomerDetails(this)
        }
    }
}
