/*
 * Parses an offer-validation response into ValidateOfferDetails. The result object is decoded
 * first, and then the discount, offer info and failure reason are replaced from their own
 * sub-objects. A missing result yields a default ValidateOfferDetails.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.ValidateOfferDetails
import com.payu.india.Model.ValidateOfferDiscount
import com.payu.india.Model.ValidateOfferInfo
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class ValidateOfferDetailsParser {
    fun <T> getParsedData(responseString: String): T? {
        val jsonObj = Json.decodeFromString<JsonObject>(responseString)
        val result = jsonObj["result"] as? JsonObject
        var validateOfferDetails = ValidateOfferDetails()
        result?.let {
            validateOfferDetails = json.decodeFromString<ValidateOfferDetails>(result.toString())
            var validateOfferdiscount = ValidateOfferDiscount()
            val validateOfferdiscountJSON = result["offerDiscount"] as? JsonObject
            // Without an offerDiscount object, a default ValidateOfferDiscount is attached anyway,
            // so this field always replaces what the outer decode produced.
            if (validateOfferdiscountJSON != null)
                validateOfferdiscount = json.decodeFromString<ValidateOfferDiscount>(validateOfferdiscountJSON.toString())
            validateOfferDetails.validateOfferdiscount = validateOfferdiscount

            // validateOfferInfo is set only when offerDetail is an object. Its offerKey comes from
            // offer_key and falls back to "".
            if (result["offerDetail"] is JsonObject) {
                val offerDetailsJSON = result["offerDetail"] as? JsonObject
                val validateOfferInfo = getValidateOfferInfoObject(offerDetailsJSON)
                validateOfferInfo.offerKey = (offerDetailsJSON?.get("offer_key") as? JsonPrimitive)?.contentOrNull
                        ?: ""
                validateOfferDetails.validateOfferInfo = validateOfferInfo
            }
            // A failureReason that is absent, null or not a primitive is stored as "".
            validateOfferDetails.failureReason = (result["failureReason"] as? JsonPrimitive)?.contentOrNull ?: ""
        }

        return validateOfferDetails as T
    }

    /**
     * Returns a default ValidateOfferInfo for null input.
     */
    private fun getValidateOfferInfoObject(offerDetailsJSON: JsonObject?): ValidateOfferInfo {
        var validateOfferInfo = ValidateOfferInfo()
        offerDetailsJSON?.let {
            validateOfferInfo = json.decodeFromString<ValidateOfferInfo>(offerDetailsJSON.toString())
        }
        return validateOfferInfo
    }

}
