/*
 * Turns a checkout-details JSON response into a PayuResponsePg. getParsedData decodes the text,
 * then, under the "details" object, fills bank-down banks, merchant info and tax values before
 * handing the "paymentOptions" object to one setter per payment family. Each of those setters
 * first asks isJSONObjectAvailableForKey whether its option has an "all" object. Most then build
 * their list by walking details.paymentOptions.<key>.all again through prepareListWithKeyData,
 * getEmiList or prepareBnplListWithKeyData, which also flag entries as down through
 * getBankDownStatus. The setters share only the PayuResponsePg they write into, so most response
 * fields keep their defaults when their JSON part is missing.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.Bnpl
import com.payu.india.Model.Emi
import com.payu.india.Model.MerchantInfo
import com.payu.india.Model.MerchantParamInfo
import com.payu.india.Model.PayUEmiTenures
import com.payu.india.Model.PaymentDetails
import com.payu.india.Model.PayuResponsePg
import com.payu.india.Model.TaxSpecification
import com.payu.india.Model.Upi
import com.payu.india.Payu.PayuConstants

import java.util.Locale

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Holds no state; each call to getParsedData builds a fresh PayuResponsePg, so one instance can be
 * reused.
 */
class GetCheckoutDetailsParser {
    /**
     * Malformed JSON, or a top-level value that is not an object, makes decodeFromString throw,
     * and nothing here catches it. The returned value is always the PayuResponsePg built below,
     * whatever T the caller names; the cast is unchecked because of type erasure, so a T other
     * than PayuResponsePg only fails where the caller uses the result.
     */
    fun <T> getParsedData(responseString: String): T? {
        val jsonObject = Json.decodeFromString<JsonObject>(responseString)
        val payuResponsePg = PayuResponsePg()
        // Without a "details" object the result is an empty PayuResponsePg rather than null.
        if (jsonObject.containsKey("details")) {
            val detailsJSONObject = jsonObject["details"] as? JsonObject
            if (detailsJSONObject != null) {
                val offersJSONArray = detailsJSONObject["offers"] as? JsonArray
                val downInfoObject = detailsJSONObject["downInfo"] as? JsonObject
                // Bank-down names are stored before and independently of paymentOptions, so they
                // are filled even when no payment option is present.
                setBankDownInformation(downInfoObject, payuResponsePg)
                val configObject = detailsJSONObject["config"] as? JsonObject
                // This MerchantInfo reaches the response only when the merchant object is
                // non-empty; see setMerchantInfo.
                val merchantInfo = MerchantInfo()
                val merchantObject = detailsJSONObject["merchant"] as? JsonObject
                setMerchantInfo(merchantObject, configObject, merchantInfo, payuResponsePg)
                setTaxSpecification(configObject, payuResponsePg)
                val paymentOptionsObject = detailsJSONObject["paymentOptions"] as? JsonObject
                // An empty paymentOptions object skips all fifteen option setters. Each setter
                // writes its own fields, so none depends on the others having run first.
                if (paymentOptionsObject != null && paymentOptionsObject.isNotEmpty()) {
                    setCreditCard(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    setDebitCard(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    setNetBanks(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    setNbSiList(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    setSiList(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    setNeftRtgs(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    setCashCard(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    setIvr(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    setIvrDc(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    // setUpi is the one setter given downInfo directly, since it reads its entries
                    // from paymentOptions rather than from the details object.
                    setUpi(paymentOptionsObject, downInfoObject, offersJSONArray, payuResponsePg)
                    setEmi(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    setLazyPay(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    setBnpl(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    setMealCard(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                    setClw(paymentOptionsObject, detailsJSONObject, payuResponsePg)
                }
            }
        }
        return payuResponsePg as T?
    }
    
    /**
     * Returns the content of the entry for paymentType, else of "default", else the four-letter
     * string "null". {"cc":2.5} and {"cc":"2.5"} both yield 2.5, without quote marks.
     */
    private fun getTaxFromConfigObject(config: JsonObject?, paymentType: String): String {
        // Seeds the fallback so a null or empty config, or a taxSpecification holding neither key,
        // also yields "null".
        var tax = "null"
        if (config != null && config.isNotEmpty()) {
            val taxSpecificationObject = config["taxSpecification"] as? JsonObject
            if (taxSpecificationObject != null) {
                // The specific key wins even when its value is not a primitive: for
                // {"cc":{},"default":"1"}, paymentType "cc" gives "null", because the safe call
                // yields null and toString() turns it into "null", and "default" is never
                // consulted. A JSON null value also has content "null".
                if (taxSpecificationObject.containsKey(paymentType)) tax =
                    (taxSpecificationObject[paymentType] as? JsonPrimitive)?.content.toString()
                else if (taxSpecificationObject.containsKey("default")) tax =
                    (taxSpecificationObject["default"] as? JsonPrimitive)?.content.toString()
            }
        }
        return tax
    }
    
    /**
     * True only when the value under keyString is an object holding an "all" object; an empty
     * "all" object {} still counts, so the caller then stores an empty list. Callers pass the
     * paymentOptions object as detailsJSONObject.
     */
    private fun isJSONObjectAvailableForKey(
    detailsJSONObject: JsonObject?,
    keyString: String
): Boolean {
    if (detailsJSONObject != null && detailsJSONObject.containsKey(keyString)) {
        val jsonObject = detailsJSONObject[keyString] as? JsonObject
        return jsonObject?.let {
            val allObject = it["all"] as? JsonObject
            allObject?.let { true } ?: false
        }
            ?: false
    }
    return false
}
    
    /**
     * Builds one PaymentDetails per key of jsonObject.paymentOptions.<keyString>.all, in the
     * object's key iteration order; jsonObject is the details object, not paymentOptions. A
     * missing level at any point gives an empty list.
     */
    private fun prepareListWithKeyData(jsonObject: JsonObject?, keyString: String): ArrayList<PaymentDetails> {
    val paymentOptionsObject = jsonObject?.get("paymentOptions") as? JsonObject
    val optionObject = paymentOptionsObject?.get(keyString) as? JsonObject
    val allObject = optionObject?.get("all") as? JsonObject
    val paymentDetailsList = ArrayList<PaymentDetails>()

    if (allObject != null) {
        for (key in allObject.keys) {
            val ccObject = allObject[key] as? JsonObject
            val paymentDetails = PaymentDetails()
            // The JSON key itself becomes the bank code: {"HDFC":{"title":"HDFC Bank"}} gives
            // bankCode HDFC and bankName HDFC Bank. A missing title, or an entry that is not an
            // object, gives empty strings.
            paymentDetails.bankCode = key
            paymentDetails.bankName = (ccObject?.get("title") as? JsonPrimitive)?.contentOrNull ?: ""
            paymentDetails.additionalCharge = (ccObject?.get("additionalCharge") as? JsonPrimitive)?.contentOrNull ?: ""
            
            // downInfo is read again for each entry, and keyString names the downInfo array to
            // search, so for "cc" and "dc" isBankDown is always false (see getBankDownStatus).
            val downInfoObject = jsonObject?.get("downInfo") as? JsonObject
            paymentDetails.isBankDown = getBankDownStatus(downInfoObject, keyString, key)

            val verificationModeJsonArray = ccObject?.get("verificationMode") as? JsonArray
            // An absent or empty verificationMode array leaves the field at the PaymentDetails
            // default rather than setting an empty list.
            if (verificationModeJsonArray != null && verificationModeJsonArray.size > 0) {
                paymentDetails.verificationModeList = getArrayListFromJsonArray(verificationModeJsonArray)
            }

            paymentDetailsList.add(paymentDetails)
        }
    }

    return paymentDetailsList
}

    /**
     * Keeps one entry per array element so positions line up: a JSON null, a nested array or an
     * object becomes "", and numbers or booleans become their text, so ["OTP",null,3] gives
     * ["OTP","","3"]. A null array gives an empty list.
     */
    private fun getArrayListFromJsonArray(jsonArray: kotlinx.serialization.json.JsonArray?): ArrayList<String> {
    val arrayList = ArrayList<String>()
    
    jsonArray?.forEach {
        try {
            val jsonPrimitive = it as? JsonPrimitive
            val item = jsonPrimitive?.contentOrNull ?: ""
            arrayList.add(item)
        } catch (ignored: Exception) {
        }
    }
    
    return arrayList
}
    
    /**
     * Returns the first entry whose bankCode is PPINTENT in any letter case, or null for a null or
     * empty list or when nothing matches. The entry also stays in the list it came from.
     */
    private fun getPhonePeIntentFromList(paymentDetailsList: ArrayList<PaymentDetails>?): PaymentDetails? {
        if (paymentDetailsList != null && paymentDetailsList.size != 0) {
            for (paymentDetails in paymentDetailsList) {
                if (paymentDetails.bankCode
                        .equals("PPINTENT", ignoreCase = true)
                ) {
                    return paymentDetails
                }
            }
        }
        return null
    }
    
    /**
     * Walks paymentOptions.emi.all.<keyString>.all of the details object, where keyString picks
     * the EMI group ("cc", "dc", "other" or "cardless" in setEmi). Returns null when a level is
     * missing and an empty list when the last "all" object is empty; setEmi treats both alike.
     */
    private fun getEmiList(jsonObject: JsonObject?, keyString: String): ArrayList<Emi>? {
        val paymentOptionsObject = jsonObject?.get("paymentOptions") as? JsonObject
        val emiObject = paymentOptionsObject?.get("emi") as? JsonObject
        val allObject = emiObject?.get("all") as? JsonObject
        val objectForSubKey = allObject?.get(keyString) as? JsonObject
        val allObjectForSubKey = objectForSubKey?.get("all") as? JsonObject

        if (allObjectForSubKey != null) {
            val emiList = ArrayList<Emi>()
            for (key in allObjectForSubKey.keys) {
                val bankCode = key
                val jsonObjectKeyString = allObjectForSubKey[bankCode] as? JsonObject
                val emi = Emi()
                // bankName receives the JSON key, which is the code, and bankTitle receives the
                // display title. PaymentDetails differs here: its bankName holds the title.
                emi.bankName = bankCode
                emi.bankTitle = (jsonObjectKeyString?.get("title") as? JsonPrimitive)?.contentOrNull ?: ""
                emi.shortTitle = (jsonObjectKeyString?.get("shortTitle") as? JsonPrimitive)?.contentOrNull ?: ""
                emi.minAmount = (jsonObjectKeyString?.get("minimumAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                emi.maxAmount = (jsonObjectKeyString?.get("maximumAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                val tenureOptionsObject = jsonObjectKeyString?.get("tenureOptions") as? JsonObject
                val bankEligibilityObject = jsonObjectKeyString?.get("eligibility") as? JsonObject

                // status is true only for the text "true" in any case, which is also the content
                // of JSON true; "yes", 1 or a missing status give false. Without an eligibility
                // object, status and reason keep the Emi defaults.
                if (bankEligibilityObject != null) {
                    emi.status = (bankEligibilityObject["status"] as? JsonPrimitive)?.contentOrNull?.toBoolean() ?: false
                    emi.reason = (bankEligibilityObject["reason"] as? JsonPrimitive)?.contentOrNull ?: ""
                }

                val payUEmiTenuresList = ArrayList<PayUEmiTenures>()
                // Each tenure key becomes that tenure's bankCode. A missing tenureOptions object
                // still leaves an empty tenure list on the Emi, never null.
                if (tenureOptionsObject != null) {
                    for (subKey in tenureOptionsObject.keys) {
                        val payUEmiTenuresJsonObject = tenureOptionsObject[subKey] as? JsonObject
                        val eligibilityObject = payUEmiTenuresJsonObject?.get("eligibility") as? JsonObject
                        val payUEmiTenures = PayUEmiTenures()
                        payUEmiTenures.bankCode = subKey
                        payUEmiTenures.additionalCharge = (payUEmiTenuresJsonObject?.get("additionalCharge") as? JsonPrimitive)?.contentOrNull ?: ""
                        // Tenure down status is looked up in the downInfo "emi" array against the
                        // tenure key, not the bank key: downInfo {"emi":["EMI3"]} marks only the
                        // tenure keyed EMI3.
                        val emiDownInfoObject = jsonObject?.get("downInfo") as? JsonObject
                        payUEmiTenures.isBankDown = getBankDownStatus(emiDownInfoObject, "emi", subKey)
                        payUEmiTenures.minAmount = (payUEmiTenuresJsonObject?.get("minimumAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                        payUEmiTenures.maxAmount = (payUEmiTenuresJsonObject?.get("maximumAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                        payUEmiTenures.tenure = (payUEmiTenuresJsonObject?.get("tenure") as? JsonPrimitive)?.contentOrNull ?: ""
                        payUEmiTenures.interestRate = (payUEmiTenuresJsonObject?.get("interestRate") as? JsonPrimitive)?.contentOrNull ?: ""
                        payUEmiTenures.monthlyEmi = (payUEmiTenuresJsonObject?.get("monthlyEmi") as? JsonPrimitive)?.contentOrNull ?: ""
                        payUEmiTenures.interestCharged = (payUEmiTenuresJsonObject?.get("interestCharged") as? JsonPrimitive)?.contentOrNull ?: ""
                        payUEmiTenures.paybackAmount = (payUEmiTenuresJsonObject?.get("paybackAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                        payUEmiTenures.bankCharge = (payUEmiTenuresJsonObject?.get("bankCharge") as? JsonPrimitive)?.contentOrNull ?: ""

                        if (eligibilityObject != null) {
                            payUEmiTenures.status = (eligibilityObject["status"] as? JsonPrimitive)?.contentOrNull?.toBoolean() ?: false
                            payUEmiTenures.reason = (eligibilityObject["reason"] as? JsonPrimitive)?.contentOrNull ?: ""
                        }
                        payUEmiTenuresList.add(payUEmiTenures)
                    }
                }
                emi.payUEmiTenuresList = payUEmiTenuresList
                emiList.add(emi)
            }
            return emiList
        }
        return null
    }
    
    /**
     * Same walk as prepareListWithKeyData, but it builds Bnpl entries with amount limits and
     * eligibility and sets no bank-down flag or verification modes.
     */
    private fun prepareBnplListWithKeyData(jsonObject: JsonObject?, keyString: String): ArrayList<Bnpl> {
    val paymentOptionsObject = jsonObject?.get("paymentOptions") as? JsonObject
    val optionObject = paymentOptionsObject?.get(keyString) as? JsonObject
    val allObject = optionObject?.get("all") as? JsonObject
    val paymentDetailsList = ArrayList<Bnpl>()

    allObject?.let { obj ->
        for (key in obj.keys) {
            val ccObject = obj[key] as? JsonObject
            val paymentDetails = Bnpl().apply {
                bankCode = key
                bankName = (ccObject?.get("title") as? JsonPrimitive)?.contentOrNull ?: ""
                additionalCharge = (ccObject?.get("additionalCharge") as? JsonPrimitive)?.contentOrNull ?: ""
                minAmount = (ccObject?.get("minimumAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                maxAmount = (ccObject?.get("maximumAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                val eligibilityObject = ccObject?.get("eligibility") as? JsonObject

                // Inside this let, it is the eligibility object, while status and reason belong to
                // the Bnpl being built by apply. A missing eligibility object leaves both at the
                // Bnpl defaults.
                eligibilityObject?.let {
                    status = (it["status"] as? JsonPrimitive)?.contentOrNull?.toBoolean() ?: false
                    reason = (it["reason"] as? JsonPrimitive)?.contentOrNull ?: ""
                }
            }

            paymentDetailsList.add(paymentDetails)
        }
    }
    return paymentDetailsList
}

    /**
     * Orders by bankName with String.compareTo, which is case-sensitive by character code, so
     * "HDFC" comes before "ICICI", which comes before "axis". A null entry sorts before a non-null
     * one; the lists sorted here come from prepareListWithKeyData and hold no nulls.
     */
    class PaymentDetailsComparator : Comparator<PaymentDetails?> {
        override fun compare(paymentDetails1: PaymentDetails?, paymentDetails2: PaymentDetails?): Int {
            return if (paymentDetails1 != null) {
                if (paymentDetails2 != null) {
                    paymentDetails1.bankName
                        .compareTo(paymentDetails2.bankName)
                } else {
                    1
                }
            } else {
                -1
            }
        }
    }
    
    /**
     * Copies downInfo.issuingBanks into downIssuingBanks, dropping JSON nulls and empty strings
     * and keeping numbers as their text. The field is written whenever the array is present and
     * non-empty, so if every element is dropped an empty list is stored.
     */
    private fun setBankDownInformation(downInfoObject: JsonObject?, payuResponsePg: PayuResponsePg) {
    if (downInfoObject != null && downInfoObject.isNotEmpty()) {
        val issuingBanksJSONArray = downInfoObject["issuingBanks"] as? JsonArray

        if (issuingBanksJSONArray != null && issuingBanksJSONArray.size != 0) {
            val issuingBanksList = ArrayList<String>()
            for (index in issuingBanksJSONArray) {
                val bankName = (index as? JsonPrimitive)?.contentOrNull
                if (bankName != null && bankName.isNotEmpty()) {
                    val name = (index as? JsonPrimitive)?.contentOrNull ?: continue
                    issuingBanksList.add(name)
                }
            }

            payuResponsePg.downIssuingBanks = issuingBanksList
        }
    }
}

    /**
     * Runs only when config exists. It then sets all twelve values even when config lacks
     * taxSpecification, and each of them becomes the string "null"; meal card uses the key "mc".
     */
    private fun setTaxSpecification(configObject: JsonObject?, payuResponsePg: PayuResponsePg) {
    configObject?.let {
        val taxSpecification = TaxSpecification().apply {
            ccTaxValue = getTaxFromConfigObject(it, "cc")
            dcTaxValue = getTaxFromConfigObject(it, "dc")
            nbTaxValue = getTaxFromConfigObject(it, "nb")
            upiTaxValue = getTaxFromConfigObject(it, "upi")
            emiTaxValue = getTaxFromConfigObject(it, "emi")
            cashTaxValue = getTaxFromConfigObject(it, "cash")
            enachTaxValue = getTaxFromConfigObject(it, "enach")
            lazypayTaxValue = getTaxFromConfigObject(it, "lazypay")
            siTaxValue = getTaxFromConfigObject(it, "si")
            neftRtgsTaxValue = getTaxFromConfigObject(it, "neftrtgs")
            mealCardTaxValue = getTaxFromConfigObject(it, "mc")
            bnplTaxValue = getTaxFromConfigObject(it, "bnpl")
        }
        payuResponsePg.taxSpecification = taxSpecification
    }
}


    /**
     * Fills the caller's fresh MerchantInfo and attaches it only when the merchant object is
     * non-empty, so an absent merchant leaves payuResponsePg.merchantInfo untouched. The quick-pay
     * and device-fingerprint flags come from config, which may be null even when merchant is
     * present.
     */
    private fun setMerchantInfo(
    merchantObject: JsonObject?,
    config: JsonObject?,
    merchantInfo: MerchantInfo,
    payuResponsePg: PayuResponsePg
) {
    if (merchantObject != null && merchantObject.isNotEmpty()) {
        // logo and walletIdentifier are written only when present as non-null primitives, so they
        // keep the MerchantInfo defaults otherwise. displayName is always overwritten, with ""
        // when missing.
        if ((merchantObject["logo"] as? JsonPrimitive)?.contentOrNull != null) {
            merchantInfo.logo = (merchantObject["logo"] as? JsonPrimitive)?.contentOrNull ?: ""
        }

        if ((merchantObject["walletIdentifier"] as? JsonPrimitive)?.contentOrNull != null) {
            merchantInfo.walletIdentifier = (merchantObject["walletIdentifier"] as? JsonPrimitive)?.contentOrNull ?: ""
        }

        merchantInfo.displayName = (merchantObject["displayName"] as? JsonPrimitive)?.contentOrNull ?: ""

        // retryAllowed "3" or 3 gives 3, while "abc" or 2.5 gives 0. A missing or null value
        // leaves retryCount at its default.
        val retryCountString = (merchantObject["retryAllowed"] as? JsonPrimitive)?.contentOrNull ?: ""
        if (retryCountString.isNotEmpty()) {
            merchantInfo.retryCount = retryCountString.toIntOrNull() ?: 0
        }

        val merchantParamObject = merchantObject["merchant_param"] as? JsonObject
        // merchantParamInfo is attached below even when merchant_param is absent, and then carries
        // only its default ads flag.
        val merchantParamInfo = MerchantParamInfo()

        if (merchantParamObject?.containsKey("isAdsEnabled") == true) {
            // The number 1 and the string "1" both give true.
            merchantParamInfo.isAdsEnabled = (merchantParamObject["isAdsEnabled"] as? JsonPrimitive)?.content == "1"
        }

        if (config?.containsKey("isQuickPayEnabled") == true) {
            // toBoolean is true only for "true" in any case, so JSON true or "TRUE" enable the
            // flag and 1 does not; the device flag below follows the same rule.
            merchantParamInfo.isQuickPayEnabled = (config["isQuickPayEnabled"] as? JsonPrimitive)?.contentOrNull?.toBoolean() ?: false
        }

        if (config?.containsKey(PayuConstants.DEVICE_FP) == true) {
            merchantParamInfo.isDeviceIdEnabled = (config[PayuConstants.DEVICE_FP] as? JsonPrimitive)?.contentOrNull?.toBoolean() ?: false
        }

        merchantInfo.merchantParamInfo = merchantParamInfo
        // oneClickPayBankCodes keeps its default when minkasuIbiboCodes is missing or not an
        // array; an empty array gives an empty list.
        val minkasuCodesJSON = merchantObject["minkasuIbiboCodes"] as? JsonArray
        if (minkasuCodesJSON != null) {
            merchantInfo.oneClickPayBankCodes = getArrayListFromJsonArray(minkasuCodesJSON)
        }

        payuResponsePg.merchantInfo = merchantInfo
    }
}


    /**
     * Credit cards keep the key order of the JSON, while net banks and wallets below are sorted by
     * bankName.
     */
    private fun setCreditCard(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "cc")) {
            val creditCardList = prepareListWithKeyData(detailsJSONObject, "cc")
            payuResponsePg.creditCard = creditCardList
        }
    }


    private fun setDebitCard(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "dc")) {
            val dcBankList: ArrayList<PaymentDetails> = prepareListWithKeyData(
                detailsJSONObject, "dc"
            )
            payuResponsePg.debitCard = dcBankList
        }
    }

    private fun setNetBanks(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "nb")) {
            val netBanksList: ArrayList<PaymentDetails> = prepareListWithKeyData(
                detailsJSONObject, "nb"
            )
            netBanksList.sortWith(PaymentDetailsComparator())
            payuResponsePg.netBanks = netBanksList
        }
    }

    private fun setNbSiList(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        // The "enach" option fills siBankList; the "si" option below fills standingInstructions.
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "enach")) {
            val nbeNachList: ArrayList<PaymentDetails> = prepareListWithKeyData(
                detailsJSONObject, "enach"
            )
            payuResponsePg.siBankList = nbeNachList
        }
    }

    private fun setSiList(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "si")) {
            val siList: ArrayList<PaymentDetails> =
                prepareListWithKeyData(detailsJSONObject, "si")
            payuResponsePg.standingInstructions = siList
        }
    }

    private fun setNeftRtgs(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "neftrtgs")) {
            val nfetrtgsList: ArrayList<PaymentDetails> = prepareListWithKeyData(
                detailsJSONObject, "neftrtgs"
            )
            payuResponsePg.neftRtgs = nfetrtgsList
        }
    }

    /**
     * The PPINTENT entry is picked out by reference before sorting and also stays in cashCard.
     * When no such entry exists, phonePe is left unchanged.
     */
    private fun setCashCard(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "cash")) {
            val walletList: ArrayList<PaymentDetails> = prepareListWithKeyData(
                detailsJSONObject, "cash"
            )
            val phonePePaymentDetails: PaymentDetails? = getPhonePeIntentFromList(walletList)
            if (phonePePaymentDetails != null) {
                payuResponsePg.phonePe = phonePePaymentDetails
            }
            walletList.sortWith(PaymentDetailsComparator())
            payuResponsePg.cashCard = walletList
        }
    }

    private fun setIvr(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "ivr")) {
            val ivrList: ArrayList<PaymentDetails> = prepareListWithKeyData(
                detailsJSONObject, "ivr"
            )
            payuResponsePg.ivr = ivrList
        }
    }

    private fun setIvrDc(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "ivrdc")) {
            val ivrdcList: ArrayList<PaymentDetails> = prepareListWithKeyData(
                detailsJSONObject, "ivrdc"
            )
            payuResponsePg.ivrdc = ivrdcList
        }
    }

    private fun setUpi(
        paymentOptionsObject: JsonObject?,
        downInfoObject: JsonObject?,
        offersArray: JsonArray?,
        payuResponsePg: PayuResponsePg
    ) {
        // Entries are read straight from paymentOptions.upi.all under the upper-case keys UPI,
        // TEZ, TEZOMNI and INTENT, and each one fills its own field. A key whose value is not an
        // object still yields a Upi with an empty title and charge.
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "upi")) {
            val upiObject = paymentOptionsObject?.get("upi") as? JsonObject
            val allObject = upiObject?.get("all") as? JsonObject

            if (allObject != null && allObject.containsKey("upi".uppercase(Locale.ROOT))) {
                val upiCollectionsObject =
                    allObject["upi".uppercase(Locale.ROOT)] as? JsonObject
                val upi = getUpiCollectionObject(upiCollectionsObject, offersArray)
                // Down status is checked in the downInfo "upi" array, and the match ignores case,
                // so bank code "upi" matches an entry "UPI".
                upi.isBankDown = getBankDownStatus(
                    downInfoObject,
                    "upi", "upi"
                )
                payuResponsePg.upi = upi
            }

            if (allObject != null && allObject.containsKey("TEZ".uppercase(Locale.ROOT))) {
                val upiCollectionsObject =
                    allObject["TEZ".uppercase(Locale.ROOT)] as? JsonObject
                val upi = getUpiCollectionObject(upiCollectionsObject, offersArray)
                upi.isBankDown = getBankDownStatus(
                    downInfoObject,
                    "upi", "TEZ"
                )
                payuResponsePg.googleTez = upi
            }

            if (allObject != null && allObject.containsKey("TEZOMNI".uppercase(Locale.ROOT))) {
                val upiCollectionsObject =
                    allObject["TEZOMNI".uppercase(Locale.ROOT)] as? JsonObject
                val upi = getUpiCollectionObject(upiCollectionsObject, offersArray)
                upi.isBankDown = getBankDownStatus(
                    downInfoObject,
                    "upi", "TEZOMNI"
                )
                payuResponsePg.googleTezOmni = upi
            }

            if (allObject != null && allObject.containsKey("INTENT".uppercase(Locale.ROOT))) {
                val upiCollectionsObject =
                    allObject["INTENT".uppercase(Locale.ROOT)] as? JsonObject
                val upi = getUpiCollectionObject(upiCollectionsObject, offersArray)
                upi.isBankDown = getBankDownStatus(
                    downInfoObject,
                    "upi", "INTENT"
                )
                payuResponsePg.genericIntent = upi
            }
        }
    }

    /**
     * A missing title or additionalCharge becomes an empty string.
     */
    private fun getUpiCollectionObject(upiCollectionsObject: JsonObject?, offersArray: JsonArray?): Upi {
    return Upi().apply {
        title = (upiCollectionsObject?.get("title") as? JsonPrimitive)?.contentOrNull ?: ""
        additionalCharge = (upiCollectionsObject?.get("additionalCharge") as? JsonPrimitive)?.contentOrNull ?: ""
    }
}


    /**
     * Queries four EMI groups. cc and dc are stored only when non-empty, so an empty or missing
     * group leaves ccemi or dcemi at its default.
     */
    private fun setEmi(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
    if (isJSONObjectAvailableForKey(paymentOptionsObject, "emi")) {
        val ccemiList = getEmiList(detailsJSONObject, "cc")
        if (ccemiList?.isNotEmpty() == true) {
            payuResponsePg.ccemi = ccemiList
        }
        val dcemiList = getEmiList(detailsJSONObject, "dc")
        if (dcemiList?.isNotEmpty() == true) {
            payuResponsePg.dcemi = dcemiList
        }
        // The other and cardless banks are merged into one cardlessemi list, with other first: two
        // other banks and one cardless bank give three entries in that order. An empty merge
        // stores nothing.
        val cardlessemiList = ArrayList<Emi>()
        val otheremiList = getEmiList(detailsJSONObject, "other")
        if (otheremiList?.isNotEmpty() == true) {
            cardlessemiList.addAll(otheremiList)
        }
        val cardlessList = getEmiList(detailsJSONObject, "cardless")
        if (cardlessList?.isNotEmpty() == true) {
            cardlessemiList.addAll(cardlessList)
        }

        if (cardlessemiList.isNotEmpty()) {
            payuResponsePg.cardlessemi = cardlessemiList
        }
    }
}


    /**
     * Unlike setBnpl, this setter and the meal card and closed-loop wallet setters store their
     * list even when it is empty.
     */
    private fun setLazyPay(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "lazypay")) {
            val lazyPayList = prepareListWithKeyData(detailsJSONObject, "lazypay")
            payuResponsePg.lazyPay = lazyPayList
        }
    }

    private fun setBnpl(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "bnpl")) {
            val bnplList = prepareBnplListWithKeyData(detailsJSONObject, "bnpl")
            // BNPL is stored only when at least one entry exists.
            if (bnplList.isNotEmpty()) {
                payuResponsePg.bnpl = bnplList
            }
        }
    }

    private fun setMealCard(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "mc")) {
            val mealCardList = prepareListWithKeyData(detailsJSONObject, "mc")
            payuResponsePg.mealCard = mealCardList
        }
    }

    private fun setClw(paymentOptionsObject: JsonObject?, detailsJSONObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptionsObject, "clw")) {
            val clwList = prepareListWithKeyData(detailsJSONObject, "clw")
            payuResponsePg.closedLoopWallet = clwList
        }
    }

    
    /**
     * Returns true when downInfo.<key> is an array holding bankCode, compared ignoring case, with
     * null or non-primitive elements skipped: {"nb":["HDFC"]} with key "nb" and bankCode "hdfc"
     * gives true. A missing or empty downInfo, a null key or a value that is not an array gives
     * false.
     */
    private fun getBankDownStatus(downInfoObject: JsonObject?, key: String?, bankCode: String): Boolean {
    // Card keys ("cc", "dc") are never reported as down here
    if (downInfoObject != null && downInfoObject.isNotEmpty() && key != null &&
        !key.equals("cc", ignoreCase = true) && !key.equals("dc", ignoreCase = true)) {
        val issuingBanksJSONArray = downInfoObject[key] as? JsonArray

        if (issuingBanksJSONArray != null && issuingBanksJSONArray.size != 0) {
            for (index in issuingBanksJSONArray) {
                if ((index as? JsonPrimitive)?.contentOrNull != null && (index as? JsonPrimitive)?.contentOrNull?.equals(bankCode, ignoreCase = true) == true) {
                    return true
                }
            }
        }
    }
    return false
}
}
