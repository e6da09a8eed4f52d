/*
 * Builds the JSON body of a lookup request through a builder. Builder setters turn null into an
 * empty string, build copies the builder's values into a new request, and prepareJSON turns those
 * values into a JSON string with amount and currency nested under baseAmount.
 */
package com.payu.india.Model

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

@Deprecated("This class is deprecated.")
class LookupRequest private constructor(builder: LookupApiRequestBuilder) {
    private var merchantAccessKey: String?
    private var amount: String?
    private var currency: String?
    private var cardBin: String?
    private var merchantOrderId: String?
    private var productType: ProductType?
    private var signature: String?

    enum class ProductType {
        DCC, MCP
    }

    /**
     * If the guard below rejects the request, this returns the text of an empty JSONObject, "{}";
     * otherwise every field is written, even when it is empty.
     */
    fun prepareJSON(): String {
        val jsonObject = JSONObject()

        // The request is rejected only when every field is empty and the product type is DCC
        if (!isValid(merchantAccessKey)
            && !isValid(amount)
            && !isValid(currency)
            && !isValid(cardBin)
            && productType != null && productType == ProductType.DCC
            && !isValid(merchantOrderId)
            && !isValid(signature)
        ) {
            Log.v("payu", "Invalid Request")
            return jsonObject.toString()
        }
        try {
            jsonObject.put("merchantAccessKey", merchantAccessKey)

            // For example, amount "100" and currency "INR" become baseAmount
            // {"value":"100","currency":"INR"}.
            val baseAmount = JSONObject()
            baseAmount.put("value", amount)
            baseAmount.put("currency", currency)
            jsonObject.put("baseAmount", baseAmount)

            jsonObject.put("cardBin", cardBin)

            jsonObject.put("merchantOrderId", merchantOrderId)

            // org.json removes a key when it is given a null value, so productType is left out of
            // the output entirely when it was never set.
            jsonObject.put("productType", productType?.name)

            jsonObject.put("signature", signature)
        } catch (e: JSONException) {
            // Uses an empty string when the exception has no message; any keys already put are
            // still returned below.
            Log.v("payu", if (e.localizedMessage != null) e.localizedMessage!! else "")
        }

        return jsonObject.toString()
    }

    /**
     * Both null and "" count as not valid; any other string is valid, including one made only of
     * spaces.
     */
    private fun isValid(param: String?): Boolean {
        var param = param
        if (param == null) param = ""
        return param.isNotEmpty()
    }

    class LookupApiRequestBuilder {
        /**
         * The string fields default to "" and their setters map null to "", so a request built
         * without them still writes those keys with empty values.
         */
        internal var merchantAccessKey: String = ""
        internal var amount: String = ""
        internal var currency: String = ""
        internal var cardBin: String = ""
        internal var merchantOrderId: String = ""
        internal var productType: ProductType? = null
        internal var signature: String = ""

        fun setMerchantAccessKey(merchantAccessKey: String?): LookupApiRequestBuilder {
            this.merchantAccessKey = merchantAccessKey ?: ""
            return this
        }

        fun setAmount(amount: String?): LookupApiRequestBuilder {
            this.amount = amount ?: ""
            return this
        }

        fun setCurrency(currency: String?): LookupApiRequestBuilder {
            this.currency = currency ?: ""
            return this
        }

        fun setCardBin(cardBin: String?): LookupApiRequestBuilder {
            this.cardBin = cardBin ?: ""
            return this
        }

        fun setMerchantOrderId(merchantOrderId: String?): LookupApiRequestBuilder {
            this.merchantOrderId = merchantOrderId ?: ""
            return this
        }

        fun setProductType(productType: ProductType?): LookupApiRequestBuilder {
            this.productType = productType
            return this
        }

        fun setSignature(signature: String?): LookupApiRequestBuilder {
            this.signature = signature ?: ""
            return this
        }

        /**
         * Each call makes a new request from the builder's current values, so calling setters
         * afterwards does not change requests that were already built.
         */
        fun build(): LookupRequest {
            return LookupRequest(this)
        }
    }

    /**
     * The fields are declared without initializers, so this block is what gives each of them its
     * value from the builder.
     */
    init {
        this.merchantAccessKey = builder.merchantAccessKey
        this.amount = builder.amount
        this.currency = builder.currency
        this.cardBin = builder.cardBin
        this.merchantOrderId = builder.merchantOrderId
        this.productType = builder.productType
        this.signature = builder.signature
    }
}
