/*
 * The builder collects four optional strings, and build() passes them to the private constructor,
 * which copies them into data once.
 */
package com.payu.india.Model.adsinformation

import com.payu.india.Model.PayURequest.PayUModelPaymentParam

/**
 * Ties a PayU payment id to an ads request id. V2ApiTask stamps the environment onto data before sending it.
 */
class AdsPayUIdApiRequest private constructor(builder: Builder) {

    /**
     * Filled at construction, so changing the builder after build() leaves this request's data
     * unchanged; null values pass through without any check.
     */
    internal val data = PayUModelPaymentParam().apply {
        key = builder.key
        payuId = builder.payuId
        requestId = builder.requestId
        source = builder.source
    }

    class Builder {
        internal var key: String? = null
        internal var payuId: String? = null
        internal var requestId: String? = null
        internal var source: String? = null

        fun setKey(key: String?): Builder {
            this.key = key
            return this
        }

        fun setPayuId(payuId: String?): Builder {
            this.payuId = payuId
            return this
        }

        fun setRequestId(requestId: String?): Builder {
            this.requestId = requestId
            return this
        }

        fun setSource(source: String?): Builder {
            this.source = source
            return this
        }

        /**
         * Each call makes a new request with its own data, so one builder can produce several
         * requests.
         */
        fun build() = AdsPayUIdApiRequest(this)
    }
}
