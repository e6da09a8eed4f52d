/*
 * Assembles a checkout-details request as a JSON string. Callers fill a Builder through chained
 * setters, and build hands that Builder to the private constructor, which copies every field into
 * read-only properties. prepareJSON always writes requestId. It writes each of the four optional
 * sections only when that section was set, and each section serializes itself through its own
 * prepare method.
 */
package com.payu.india.Model

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

class GetCheckoutDetailsRequest private constructor(builder: Builder) {


    private val requestId: String
    private val checkoutFilter: CheckoutFilter?
    private val customerDetails: CustomerDetails?
    private val usecase: Usecase?
    private val transactionDetails: GetTransactionDetails?


    fun prepareJSON(): String {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("requestId", requestId)
            // An unset section is left out of the JSON rather than written as null, so a request
            // built with only setUsecase produces just the keys requestId and useCase.
            if (transactionDetails != null) jsonObject.put("transactionDetails", transactionDetails.prepareTransactionDeatilsJson())
            if (customerDetails != null) jsonObject.put("customerDetails", customerDetails.prepareCustomerDetailsObject())
            if (checkoutFilter != null) jsonObject.put("filters", checkoutFilter.prepareFilterJson())
            if (usecase != null) jsonObject.put("useCase", usecase.prepareUseCaseJson())

        } catch (e: JSONException) {
            // A JSONException is only logged here. Any keys put before the failure remain in the
            // object, so the method can return a partial JSON string instead of failing.
            Log.v("payu", e.localizedMessage ?: "")
        }

        return jsonObject.toString()
    }


    init {

        this.requestId = builder.requestId
        this.checkoutFilter = builder.checkoutFilter
        this.customerDetails = builder.customerDetails
        this.usecase = builder.usecase
        this.transactionDetails = builder.transactionDetails


    }


    class Builder {

        /**
         * The default is the current epoch time in milliseconds, as text. It is taken when the
         * Builder is created, not when build is called, unless setRequestId replaces it.
         */
        internal var requestId: String = System.currentTimeMillis().toString()
        internal var checkoutFilter: CheckoutFilter? = null
        internal var customerDetails: CustomerDetails? = null
        internal var usecase: Usecase? = null
        internal var transactionDetails: GetTransactionDetails? = null


        fun setRequestId(requestId: String): Builder {
            this.requestId = requestId
            return this
        }

        fun setCheckoutFilter(checkoutFilter: CheckoutFilter?): Builder {
            this.checkoutFilter = checkoutFilter
            return this
        }

        fun setCustomerDetails(customerDetails: CustomerDetails?): Builder {
            this.customerDetails = customerDetails
            return this
        }

        fun setUsecase(usecase: Usecase?): Builder {
            this.usecase = usecase
            return this
        }

        fun setTransactionDetails(transactionDetails: GetTransactionDetails?): Builder {
            this.transactionDetails = transactionDetails
            return this
        }


        fun build(): GetCheckoutDetailsRequest {
            val checkoutDetailsRequest = GetCheckoutDetailsRequest(this)
            return checkoutDetailsRequest
        }
    }


}
