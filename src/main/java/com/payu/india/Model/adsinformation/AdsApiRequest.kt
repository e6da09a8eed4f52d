package com.payu.india.Model.adsinformation

import com.payu.india.Model.PayURequest.PayUModelPaymentParam

/**
 * Fetches the ads assets of a merchant key and source. V2ApiTask stamps the environment onto data before sending it.
 */
class AdsApiRequest private constructor(builder: Builder) {

    internal val data = PayUModelPaymentParam().apply {
        key = builder.key
        source = builder.source
    }

    class Builder {
        internal var key: String? = null
        internal var source: String? = null

        fun setKey(key: String?): Builder {
            this.key = key
            return this
        }

        fun setSource(source: String?): Builder {
            this.source = source
            return this
        }

        fun build() = AdsApiRequest(this)
    }
}
