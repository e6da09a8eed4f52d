/*
 * Carries a PayU ID and a GA ID collected by a builder, and copies them into a
 * PayUModelPaymentParam exposed inside the module as data. The builder keeps null arguments as
 * null.
 */
package com.payu.india.Model

import com.payu.india.Model.PayURequest.PayUModelPaymentParam

class DeviceIdRequest private constructor(builder: Builder) {
    val payUID: String?
    val gaID: String?
    init {
        payUID = builder.payUID
        gaID = builder.gaID
    }

    /**
     * Builder Class
     */
    class Builder {
        internal var payUID: String? = null
        internal var gaID: String? = null

        fun setPayUID(payUID: String?): Builder {
            this.payUID = payUID
            return this
        }

        fun setGaid(gaID: String?): Builder {
            this.gaID = gaID
            return this
        }


        fun build(): DeviceIdRequest {
            return DeviceIdRequest(this)
        }
    }
    /**
     * Created on first access and then cached, and since both fields are vals the copied values
     * stay equal to them.
     */
    internal val data: PayUModelPaymentParam by lazy {
        val payuModel = PayUModelPaymentParam()
        payuModel.payuId = payUID
        payuModel.gaID = gaID
        payuModel
    }
}
