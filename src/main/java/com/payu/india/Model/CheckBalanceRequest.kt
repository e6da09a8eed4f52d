/*
 * Carries one source id into a request object: setter calls fill the Builder, and build passes the
 * Builder to the private constructor, which copies the value once.
 */
package com.payu.india.Model

class CheckBalanceRequest private constructor(builder: Builder) {

    private var sodexoSourceId: String?

    init {
        this.sodexoSourceId = builder.sodexoSourceId
    }

    class Builder {
        internal var sodexoSourceId: String = ""


        fun setsodexoSourceId(sodexoSourceId: String?): Builder {
            // A null argument is stored as an empty string.
            this.sodexoSourceId = sodexoSourceId ?: ""
            return this
        }


        fun build(): CheckBalanceRequest {
            val checkBalanceRequest = CheckBalanceRequest(this)
            return checkBalanceRequest
        }
    }
}
