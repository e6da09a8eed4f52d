/*
 * Converts a PayuResponsePg into a PayuResponse, parses raw response text into JSON, and maps an
 * error message to a numeric code. getPayuResponse moves each payment-option and status field
 * across by direct assignment, getJsonObject parses a string that may carry a "response =" marker,
 * and getErrorCode compares the message against one fixed text. The methods keep no state between
 * calls, so they can be used in any order.
 */
package com.payu.india.AndroidUtils

import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PayuResponsePg
import org.json.JSONObject

class AndroidUtils {

    /**
     * A null argument gives a PayuResponse whose listed fields are all set to null; otherwise each
     * field takes the value of the same-named source property.
     */
    fun getPayuResponse(payuResponsePg: PayuResponsePg?): PayuResponse {
        val payuResponse = PayuResponse()
        payuResponse.storedCards = payuResponsePg?.storedCards
        payuResponse.emi = payuResponsePg?.emi
        payuResponse.ccemi = payuResponsePg?.ccemi
        payuResponse.dcemi = payuResponsePg?.dcemi
        payuResponse.cardlessemi = payuResponsePg?.cardlessemi
        payuResponse.neftRtgs = payuResponsePg?.neftRtgs
        payuResponse.noCostEMI = payuResponsePg?.noCostEMI
        payuResponse.creditCard = payuResponsePg?.creditCard
        payuResponse.debitCard = payuResponsePg?.debitCard
        payuResponse.netBanks = payuResponsePg?.netBanks
        payuResponse.cashCard = payuResponsePg?.cashCard
        payuResponse.ivr = payuResponsePg?.ivr
        payuResponse.ivrdc = payuResponsePg?.ivrdc
        payuResponse.paisaWallet = payuResponsePg?.paisaWallet
        payuResponse.lazyPay = payuResponsePg?.lazyPay
        payuResponse.mealCard = payuResponsePg?.mealCard
        payuResponse.cardInformation = payuResponsePg?.cardInformation
        payuResponse.ifscCodeDetails = payuResponsePg?.ifscCodeDetails
        payuResponse.lookupDetails = payuResponsePg?.lookupDetails
        payuResponse.taxSpecification = payuResponsePg?.taxSpecification
        payuResponse.payuOffer = payuResponsePg?.payuOffer
        payuResponse.transactionDetailsList = payuResponsePg?.transactionDetailsList
        payuResponse.offerDetailsList = payuResponsePg?.offerDetailsList
        payuResponse.payuOfferDetails = payuResponsePg?.payuOfferDetails
        payuResponse.payuEmiAmountAccordingToInterest = payuResponsePg?.payuEmiAmountAccordingToInterest
        payuResponse.eligibleEmiBins = payuResponsePg?.eligibleEmiBins
        payuResponse.standingInstructions = payuResponsePg?.standingInstructions
        payuResponse.siBankList = payuResponsePg?.siBankList
        payuResponse.downIssuingBanks = payuResponsePg?.downIssuingBanks
        payuResponse.tokenisedCardDetail = payuResponsePg?.tokenisedCardDetail
        payuResponse.sodexoCardInfo = payuResponsePg?.sodexoCardInfo
        payuResponse.merchantInfo = payuResponsePg?.merchantInfo
        payuResponse.upiSISupportedApps = payuResponsePg?.upiSISupportedApps
        payuResponse.upiSISupportedHandles = payuResponsePg?.upiSISupportedHandles
        payuResponse.fetchofferDetails = payuResponsePg?.fetchofferDetails
        payuResponse.validateOfferDetails = payuResponsePg?.validateOfferDetails
        payuResponse.adsInformation = payuResponsePg?.adsInformation
        payuResponse.bnpl = payuResponsePg?.bnpl
        payuResponse.upi = payuResponsePg?.upi
        payuResponse.googleTez = payuResponsePg?.googleTez
        payuResponse.googleTezOmni = payuResponsePg?.googleTezOmni
        payuResponse.genericIntent = payuResponsePg?.genericIntent
        payuResponse.phonePe = payuResponsePg?.phonePe
        payuResponse.twid = payuResponsePg?.twid
        payuResponse.netBankingDownStatus = payuResponsePg?.netBankingDownStatus
        payuResponse.issuingBankStatus = payuResponsePg?.issuingBankStatus
        // The only field whose source name differs: savedOption is filled from
        // quickPaySavedOption.
        payuResponse.savedOption = payuResponsePg?.quickPaySavedOption
        payuResponse.recommendedOptions = payuResponsePg?.recommendedOptions
        payuResponse.payuResponseStatus = payuResponsePg?.payuResponseStatus
        payuResponse.transactionInfoList = payuResponsePg?.transactionInfoList
        payuResponse.closedLoopWallet = payuResponsePg?.closedLoopWallet
        return payuResponse
    }

    /**
     * Null or empty input returns an empty JSONObject; otherwise the text after the first
     * "response =" marker is parsed, or the whole string when no marker exists, and org.json
     * throws JSONException on malformed text.
     */
    fun getJsonObject(respoString: String?): JSONObject {
        var jsonObject = JSONObject("{}")
        if (!respoString.isNullOrEmpty()) {
            // Example: "status=1response ={\"a\":1}" splits into two parts and parts[1] is
            // {"a":1}; with several markers only the text between the first and second is used.
            val responseParts = respoString.split("response =")
            jsonObject = if (responseParts.size > 1) {
                // Compared exactly, so a literal null payload maps to an empty object instead of
                // reaching the JSONObject constructor, which would reject it.
                if (responseParts[1] == "null") {
                    JSONObject("{}")
                } else {
                    JSONObject(responseParts[1])
                }
            } else {
                JSONObject(respoString)
            }
        }
        return jsonObject
    }

    fun getErrorCode(errorString: String?): Int {
        // Only an exact "Invalid Hash." match yields 5019; any other message, including null,
        // yields 5005.
        return if (errorString.equals("Invalid Hash.")) 5019 else 5005

    }
}
