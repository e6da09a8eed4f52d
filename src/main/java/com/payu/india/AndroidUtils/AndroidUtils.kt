package com.payu.india.AndroidUtils

import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PayuResponsePg
import org.json.JSONObject

class AndroidUtils {

    /**
     * With null input every field below is assigned null, so callers get an empty PayuResponse
     * rather than null.
     */
    fun getPayuResponse(payuResponsePg: PayuResponsePg?): PayuResponse {
        val activity = PayuResponse()
        activity.storedCards = payuResponsePg?.storedCards
        activity.emi = payuResponsePg?.emi
        activity.ccemi = payuResponsePg?.ccemi
        activity.dcemi = payuResponsePg?.dcemi
        activity.cardlessemi = payuResponsePg?.cardlessemi
        activity.neftRtgs = payuResponsePg?.neftRtgs
        activity.noCostEMI = payuResponsePg?.noCostEMI
        activity.creditCard = payuResponsePg?.creditCard
        activity.debitCard = payuResponsePg?.debitCard
        activity.netBanks = payuResponsePg?.netBanks
        activity.cashCard = payuResponsePg?.cashCard
        activity.ivr = payuResponsePg?.ivr
        activity.ivrdc = payuResponsePg?.ivrdc
        activity.paisaWallet = payuResponsePg?.paisaWallet
        activity.lazyPay = payuResponsePg?.lazyPay
        activity.mealCard = payuResponsePg?.mealCard
        activity.cardInformation = payuResponsePg?.cardInformation
        activity.ifscCodeDetails = payuResponsePg?.ifscCodeDetails
        activity.lookupDetails = payuResponsePg?.lookupDetails
        activity.taxSpecification = payuResponsePg?.taxSpecification
        activity.payuOffer = payuResponsePg?.payuOffer
        activity.transactionDetailsList = payuResponsePg?.transactionDetailsList
        activity.offerDetailsList = payuResponsePg?.offerDetailsList
        activity.payuOfferDetails = payuResponsePg?.payuOfferDetails
        activity.payuEmiAmountAccordingToInterest = payuResponsePg?.payuEmiAmountAccordingToInterest
        activity.eligibleEmiBins = payuResponsePg?.eligibleEmiBins
        activity.standingInstructions = payuResponsePg?.standingInstructions
        activity.siBankList = payuResponsePg?.siBankList
        activity.downIssuingBanks = payuResponsePg?.downIssuingBanks
        activity.tokenisedCardDetail = payuResponsePg?.tokenisedCardDetail
        activity.sodexoCardInfo = payuResponsePg?.sodexoCardInfo
        activity.merchantInfo = payuResponsePg?.merchantInfo
        activity.upiSISupportedApps = payuResponsePg?.upiSISupportedApps
        activity.upiSISupportedHandles = payuResponsePg?.upiSISupportedHandles
        activity.fetchofferDetails = payuResponsePg?.fetchofferDetails
        activity.validateOfferDetails = payuResponsePg?.validateOfferDetails
        activity.adsInformation = payuResponsePg?.adsInformation
        activity.bnpl = payuResponsePg?.bnpl
        activity.upi = payuResponsePg?.upi
        activity.googleTez = payuResponsePg?.googleTez
        activity.googleTezOmni = payuResponsePg?.googleTezOmni
        activity.genericIntent = payuResponsePg?.genericIntent
        activity.phonePe = payuResponsePg?.phonePe
        activity.twid = payuResponsePg?.twid
        activity.netBankingDownStatus = payuResponsePg?.netBankingDownStatus
        activity.issuingBankStatus = payuResponsePg?.issuingBankStatus
        // The source and target names differ here: quickPaySavedOption feeds savedOption.
        activity.savedOption = payuResponsePg?.quickPaySavedOption
        activity.recommendedOptions = payuResponsePg?.recommendedOptions
        activity.payuResponseStatus = payuResponsePg?.payuResponseStatus
        activity.transactionInfoList = payuResponsePg?.transactionInfoList
        activity.closedLoopWallet = payuResponsePg?.closedLoopWallet
        return activity
    }

    fun getJsonObject(respoString: String?): JSONObject {
        var jsonObject = JSONObject("{}")
        // Null or empty input returns an empty JSON object.
        if (!respoString.isNullOrEmpty()) {
            // Only the text between the first "response =" marker and any second one is parsed.
            // Input without the marker is parsed whole. For example, "status=1 response
            // ={\"a\":1}" gives {"a":1}. Invalid JSON throws JSONException to the caller.
            val jsonStringIndex = respoString.split("response =")
            jsonObject = if (jsonStringIndex.size > 1) {
                // Only the exact text null right after the marker maps to an empty object.
                if (jsonStringIndex[1] == "null") {
                    JSONObject("{}")
                } else {
                    JSONObject(jsonStringIndex[1])
                }
            } else {
                JSONObject(respoString)
            }
        }
        return jsonObject
    }

    fun getErrorCode(errorString: String?): Int {
        // This is a case-sensitive exact match. Any other text, including null, gives 5005.
        return if (errorString.equals("Invalid Hash.")) 5019 else 5005

    }
}
