package com.payu.india.Model.adsinformation

import com.payu.india.Model.PayURequest.PayUModelPaymentParam

/**
 * Reports an ad event (an impression) for a request id. V2ApiTask stamps the environment onto data before sending it.
 */
class AdsImpressionApiRequest private constructor(builder: Builder) {

    internal val data = PayUModelPaymentParam().apply {
        key = builder.key
        requestId = builder.requestId
        event = builder.event
    }

    class Builder {
        internal var key: String? = null
        internal var requestId: String? = null
        internal var event: String? = null

        fun setKey(key: String?): Builder {
            this.key = key
            return this
        }

        fun setRequestId(requestId: String?): Builder {
            this.requestId = requestId
            return this
        }

        fun setEvent(event: String?): Builder {
            this.event = event
            return this
        }

        fun build() = AdsImpressionApiRequest(this)
    }
}
