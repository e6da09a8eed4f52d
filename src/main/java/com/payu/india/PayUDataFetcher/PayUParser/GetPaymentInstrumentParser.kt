/*
 * Turns a payment-options JSON response into one PayuResponsePg. Its fields hold card,
 * net-banking, wallet, UPI, EMI, BNPL and other instrument lists, along with merchant, tax and
 * bank-down data. getParsedData is the single entry point: it splits the "details" object into its
 * parts and passes them to a chain of set* methods, each of which fills only its own fields on the
 * shared result. Most list setters delegate to prepareListWithKeyData, while EMI, BNPL and UPI
 * have their own builders. Bank-down flags are looked up in "details.downInfo" through
 * getBankDownStatus, and every date string goes through dateParser. Missing or wrongly typed nodes
 * below the root leave fields empty or at their model defaults instead of throwing.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.DateTime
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

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The class holds no state, so one instance can parse any number of responses; every call builds a
 * fresh PayuResponsePg.
 */
class GetPaymentInstrumentParser {

    /**
     * Only the top-level decode can throw: kotlinx.serialization rejects input that is not valid
     * JSON or whose root is not an object. When "details" is missing or is not an object, the
     * result is an empty PayuResponsePg. The final cast to T is unchecked because of type erasure,
     * so a caller asking for a type other than PayuResponsePg fails only where it uses the value.
     */
    fun <T> getParsedData(responseString: String): T? {
        val response = Json.decodeFromString<JsonObject>(responseString)
        val payuResponsePg = PayuResponsePg()
        if (response.containsKey("details")) {
            if (response["details"] is JsonObject) {
                val details = response["details"] as? JsonObject

                val offersArray = details?.get("offers") as? JsonArray
                val downInfoObject = details?.get("downInfo") as? JsonObject

                // The issuing-bank down list is stored first; the per-instrument down flags are
                // computed later, separately, from the same downInfo object.
                setBankDownInformation(downInfoObject, payuResponsePg)

                val configObject = details?.get("config") as? JsonObject
                // merchantInfo is created here but is attached to the result only when "merchant"
                // is a non-empty object. The config flags such as quick pay are read inside
                // setMerchantInfo, so they are lost when "merchant" is absent.
                val merchantInfo = MerchantInfo()
                val merchant = details?.get("merchant") as? JsonObject

                setMerchantInfo(merchant, configObject, merchantInfo, payuResponsePg)
                setTaxSpecification(configObject, payuResponsePg)

                val paymentOptions = details?.get("paymentOptions") as? JsonObject
                // The setters run only when paymentOptions is a non-empty object, and each checks
                // its own key. No two setters write the same field, so their relative order does
                // not change the result.
                if (!paymentOptions.isNullOrEmpty()) {
                    setCreditCard(paymentOptions, details, payuResponsePg)
                    setDebitCard(paymentOptions, details, payuResponsePg)
                    setNetBanks(paymentOptions, details, payuResponsePg)
                    setNbSiList(paymentOptions, details, payuResponsePg)
                    setSiList(paymentOptions, details, payuResponsePg)
                    setNeftRtgs(paymentOptions, details, payuResponsePg)
                    setCashCard(paymentOptions, details, payuResponsePg)
                    setIvr(paymentOptions, details, payuResponsePg)
                    setIvrDc(paymentOptions, details, payuResponsePg)
                    // Unlike the other setters, setUpi is given downInfo directly and expects
                    // paymentOptions.upi to be an object with an "all" array rather than a plain
                    // array.
                    setUpi(paymentOptions, downInfoObject, offersArray, payuResponsePg)
                    setEmi(paymentOptions, details, payuResponsePg)
                    setLazyPay(paymentOptions, details, payuResponsePg)
                    setBnpl(paymentOptions, details, payuResponsePg)
                    setMealCard(paymentOptions, details, payuResponsePg)
                    setClw(paymentOptions, details, payuResponsePg)
                }
            }
        }

        return payuResponsePg as T
    }

    /**
     * Returns the tax value for one instrument key from config.taxSpecification, as text. Example:
     * with taxSpecification {"default":"18","cc":"12"}, "cc" gives "12" and "dc" gives "18". Every
     * missing level (empty config, no taxSpecification object, neither the key nor default
     * present) gives the four-letter string "null", not a Kotlin null. A key holding a
     * non-primitive value also ends as "null", through toString on a null content.
     */
    private fun getTaxFromConfigObject(configObject: JsonObject?, key: String): String {
        if (!configObject.isNullOrEmpty()) {
            if (configObject["taxSpecification"] is JsonObject) {
                val taxSpecification = configObject["taxSpecification"] as? JsonObject
                // Falls back to the "default" entry when no value exists for the key
                return if (taxSpecification?.containsKey(key) == true) {
                    // A string or a number gives its plain content, without JSON quotes.
                    (taxSpecification[key] as? JsonPrimitive)?.content.toString()
                } else if (taxSpecification?.containsKey("default") == true) {
                    (taxSpecification["default"] as? JsonPrimitive)?.content.toString()
                } else {
                    "null"
                }
            } else {
                return "null"
            }
        } else {
            return "null"
        }
    }

    /**
     * True whenever paymentOptions has the key at all. A JSON null value is a JsonNull element,
     * not a Kotlin null, so "cc": null passes this check. The setter then still assigns a list,
     * which comes out empty because the value is not an array.
     */
    private fun isJSONObjectAvailableForKey(paymentOptions: JsonObject?, key: String): Boolean {
        return paymentOptions != null && paymentOptions.containsKey(key) && paymentOptions[key] != null
    }

    /**
     * Builds one PaymentDetails per element of paymentOptions[key], reading from details rather
     * than from the paymentOptions the setter checked. If the value is not an array, the list is
     * empty. Elements that are not objects still add an entry, with every string field empty.
     */
    private fun prepareListWithKeyData(details: JsonObject?, key: String): ArrayList<PaymentDetails> {
        val paymentOptions = details?.get("paymentOptions") as? JsonObject
        val response = paymentOptions?.get(key) as? JsonArray

        val paymentDetailsList = ArrayList<PaymentDetails>()
        if (response != null) {
            for (i in 0 until response.size) {
                val paymentDetails = PaymentDetails()
                val responseObject = response[i] as? JsonObject

                paymentDetails.imageUpdatedOn =
                    dateParser((responseObject?.get("imageUpdatedOn") as? JsonPrimitive)?.contentOrNull ?: "")
                paymentDetails.imageURL = (responseObject?.get("imageURL") as? JsonPrimitive)?.contentOrNull ?: ""
                paymentDetails.category = (responseObject?.get("category") as? JsonPrimitive)?.contentOrNull ?: ""
                // ibiboCode is stored as bankCode and is also the code matched against
                // downInfo[key] below; title becomes bankName.
                paymentDetails.bankCode = (responseObject?.get("ibiboCode") as? JsonPrimitive)?.contentOrNull ?: ""
                paymentDetails.bankName = (responseObject?.get("title") as? JsonPrimitive)?.contentOrNull ?: ""
                paymentDetails.additionalCharge = (responseObject?.get("additionalCharge") as? JsonPrimitive)?.contentOrNull ?: ""

                // downInfo is fetched again from details for every element; it is the same object
                // getParsedData passed to setBankDownInformation.
                val downInfo = details?.get("downInfo") as? JsonObject
                // For the keys "cc" and "dc", getBankDownStatus always answers false, so card
                // entries are never flagged down here.
                paymentDetails.isBankDown = getBankDownStatus(
                    downInfo,
                    key,
                    (responseObject?.get("ibiboCode") as? JsonPrimitive)?.contentOrNull ?: ""
                )

                val verificationModeJsonArray = responseObject?.get("verificationMode") as? JsonArray

                // verificationModeList is assigned only for a non-empty array; otherwise it keeps
                // whatever default PaymentDetails gives it.
                if (verificationModeJsonArray != null && verificationModeJsonArray.size > 0) {
                    paymentDetails.verificationModeList = getArrayListFromJsonArray(verificationModeJsonArray)
                }
                paymentDetailsList.add(paymentDetails)
            }
        }

        return paymentDetailsList
    }

    /**
     * Copies each primitive's content into a list of strings. Non-primitive items and JSON nulls
     * become "", so positions line up with the source array. A null array gives an empty list.
     */
    private fun getArrayListFromJsonArray(jsonArray: JsonArray?): ArrayList<String> {
        val arrayList = ArrayList<String>()
        jsonArray?.forEach { jsonArrayItem ->
            try {
                arrayList.add((jsonArrayItem as? JsonPrimitive)?.contentOrNull ?: "")
            } catch (e: Exception) {
            }
        }

        return arrayList
    }

    /**
     * Returns the first entry whose bankCode equals "PPINTENT", ignoring case. Returns null for a
     * null or empty list, or when nothing matches.
     */
    private fun getPhonePeIntentFromList(paymentDetailsList: ArrayList<PaymentDetails>?): PaymentDetails? {
        if (!paymentDetailsList.isNullOrEmpty()) {
            for (paymentDetails in paymentDetailsList) {
                if (paymentDetails.bankCode.equals("PPINTENT", true)) {
                    return paymentDetails
                }
            }
        }

        return null
    }

    /**
     * Collects EMI banks for one EMI type from paymentOptions.emi, an array of groups each tagged
     * by ibiboCode. Every group whose ibiboCode equals emiType, ignoring case, contributes all the
     * banks in its "all" array, so two matching groups are concatenated. Example:
     * [{"ibiboCode":"CC","all":[{"title":"X","tenureOptions":{"EMI3":{},"EMI6":{}}}]}] with
     * emiType "cc" yields one Emi titled X, holding two tenures with bankCode EMI3 and EMI6.
     */
    private fun getEmiList(details: JsonObject?, emiType: String): ArrayList<Emi> {
        val paymentOptions = details?.get("paymentOptions") as? JsonObject
        val response = paymentOptions?.get("emi") as? JsonArray

        val emiList = ArrayList<Emi>()
        if (response != null) {
            for (i in 0 until response.size) {
                val emiObject = response[i] as? JsonObject

                if (emiObject != null) {
                    // emiType.equals(null, true) is false, so groups without a primitive ibiboCode
                    // are skipped.
                    if (emiType.equals((emiObject["ibiboCode"] as? JsonPrimitive)?.contentOrNull, true)) {
                        if (emiObject["all"] is JsonArray) {
                            val banksList = emiObject["all"] as? JsonArray
                            if (banksList != null) {
                                for (j in 0 until banksList.size) {
                                    val emi = Emi()
                                    val currentObject = banksList[j] as? JsonObject
                                    val tenureOptionsList = currentObject?.get("tenureOptions") as? JsonObject
                                    val eligibility = currentObject?.get("eligibility") as? JsonObject
                                    emi.bankTitle = (currentObject?.get("title") as? JsonPrimitive)?.contentOrNull ?: ""
                                    emi.shortTitle = (currentObject?.get("shortTitle") as? JsonPrimitive)?.contentOrNull ?: ""
                                    // Amounts stay as the text that was sent; no numeric parsing
                                    // happens.
                                    emi.minAmount =
                                        (currentObject?.get("minimumAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                                    emi.maxAmount =
                                        (currentObject?.get("maximumAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                                    emi.bankName = (currentObject?.get("ibiboCode") as? JsonPrimitive)?.contentOrNull ?: ""
                                    emi.imageUpdatedOn =
                                        dateParser((currentObject?.get("imageUpdatedOn") as? JsonPrimitive)?.contentOrNull ?: "")
                                    emi.imageURL = (currentObject?.get("imageURL") as? JsonPrimitive)?.contentOrNull ?: ""
                                    emi.category = (currentObject?.get("category") as? JsonPrimitive)?.contentOrNull ?: ""
                                    // bankName and bankCode both come from ibiboCode.
                                    emi.bankCode = (currentObject?.get("ibiboCode") as? JsonPrimitive)?.contentOrNull ?: ""

                                    // status is true only for a value whose text is "true" in any
                                    // case; anything else, including 1, gives false. Without an
                                    // eligibility object, status and reason keep the Emi defaults.
                                    if (eligibility != null) {
                                        emi.status =
                                            (eligibility["status"] as? JsonPrimitive)?.contentOrNull?.toBoolean()
                                                ?: false
                                        emi.reason = (eligibility["reason"] as? JsonPrimitive)?.contentOrNull ?: ""
                                    }

                                    val payUEmiTenuresList = ArrayList<PayUEmiTenures>()
                                    // Each key of tenureOptions becomes one tenure, and the key
                                    // itself becomes the tenure's bankCode. keys on a non-null
                                    // JsonObject is never null, so this check only guards against
                                    // a missing or non-object tenureOptions.
                                    if (tenureOptionsList?.keys != null) {
                                        for (keys in tenureOptionsList.keys) {
                                            val bankCode = keys
                                            val tenureObject = tenureOptionsList[bankCode] as? JsonObject
                                            val payUEmiTenures = PayUEmiTenures()
                                            payUEmiTenures.bankCode = bankCode
                                            payUEmiTenures.additionalCharge = (tenureObject?.get("additionalCharge") as? JsonPrimitive)?.contentOrNull
                                                ?: ""
                                            val downInfo = details?.get("downInfo") as? JsonObject
                                            // The down check uses the "emi" array in downInfo and
                                            // the tenure key, not the bank's ibiboCode. A tenure
                                            // is flagged only when its own key appears there.
                                            payUEmiTenures.isBankDown = getBankDownStatus(downInfo, "emi", bankCode)
                                            payUEmiTenures.minAmount =
                                                (tenureObject?.get("minimumAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                                            payUEmiTenures.maxAmount =
                                                (tenureObject?.get("maximumAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                                            payUEmiTenures.tenure =
                                                (tenureObject?.get("tenure") as? JsonPrimitive)?.contentOrNull ?: ""
                                            payUEmiTenures.interestRate =
                                                (tenureObject?.get("interestRate") as? JsonPrimitive)?.contentOrNull ?: ""
                                            payUEmiTenures.monthlyEmi =
                                                (tenureObject?.get("monthlyEmi") as? JsonPrimitive)?.contentOrNull ?: ""
                                            payUEmiTenures.interestCharged =
                                                (tenureObject?.get("interestCharged") as? JsonPrimitive)?.contentOrNull ?: ""
                                            payUEmiTenures.paybackAmount =
                                                (tenureObject?.get("paybackAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                                            payUEmiTenures.bankCharge =
                                                (tenureObject?.get("bankCharge") as? JsonPrimitive)?.contentOrNull ?: ""
                                            // imageUpdatedOn and category come from the bank
                                            // object, while imageURL, assigned in between, comes
                                            // from the tenure object.
                                            payUEmiTenures.imageUpdatedOn = dateParser(
                                                (currentObject?.get("imageUpdatedOn") as? JsonPrimitive)?.contentOrNull
                                                    ?: ""
                                            )
                                            payUEmiTenures.imageURL =
                                                (tenureObject?.get("imageURL") as? JsonPrimitive)?.contentOrNull ?: ""
                                            payUEmiTenures.category =
                                                (currentObject?.get("category") as? JsonPrimitive)?.contentOrNull ?: ""

                                            // Each tenure copies the bank-level eligibility, so
                                            // all tenures of one bank share the same status and
                                            // reason.
                                            if (eligibility != null) {
                                                payUEmiTenures.status =
                                                    (eligibility["status"] as? JsonPrimitive)?.contentOrNull?.toBoolean()
                                                        ?: false
                                                payUEmiTenures.reason =
                                                    (eligibility["reason"] as? JsonPrimitive)?.contentOrNull ?: ""
                                            }

                                            payUEmiTenuresList.add(payUEmiTenures)
                                        }
                                    }

                                    emi.payUEmiTenuresList = payUEmiTenuresList
                                    emiList.add(emi)
                                }
                            }
                        }
                    }
                }
            }
        }
        return emiList
    }

    /**
     * Follows the same walk as prepareListWithKeyData but fills Bnpl objects. It adds minimum and
     * maximum amounts and eligibility, and has no bank-down lookup or verification modes.
     * Non-object elements still add an entry with empty strings.
     */
    private fun prepareBnplListWithKeyData(details: JsonObject?, key: String): ArrayList<Bnpl> {
        val paymentOptions = details?.get("paymentOptions") as? JsonObject
        val allObject = paymentOptions?.get(key) as? JsonArray

        val paymentDetailsList = ArrayList<Bnpl>()
        if (allObject != null) {
            for (i in 0 until allObject.size) {
                val bnplObject = allObject[i] as? JsonObject
                val paymentDetails = Bnpl()

                paymentDetails.bankCode = (bnplObject?.get("ibiboCode") as? JsonPrimitive)?.contentOrNull ?: ""
                paymentDetails.bankName = (bnplObject?.get("title") as? JsonPrimitive)?.contentOrNull ?: ""
                paymentDetails.additionalCharge =
                    (bnplObject?.get("additionalCharge") as? JsonPrimitive)?.contentOrNull ?: ""
                paymentDetails.minAmount =
                    (bnplObject?.get("minimumAmount") as? JsonPrimitive)?.contentOrNull ?: ""
                paymentDetails.maxAmount =
                    (bnplObject?.get("maximumAmount") as? JsonPrimitive)?.contentOrNull ?: ""

                val eligibility = bnplObject?.get("eligibility") as? JsonObject

                paymentDetails.imageUpdatedOn =
                    dateParser((bnplObject?.get("imageUpdatedOn") as? JsonPrimitive)?.contentOrNull ?: "")
                paymentDetails.imageURL = (bnplObject?.get("imageURL") as? JsonPrimitive)?.contentOrNull ?: ""
                paymentDetails.category = (bnplObject?.get("category") as? JsonPrimitive)?.contentOrNull ?: ""

                if (eligibility != null) {
                    paymentDetails.status = (eligibility["status"] as? JsonPrimitive)?.contentOrNull?.toBoolean()
                        ?: false
                    // Same as falling back to "" when reason is missing, JSON null or not a
                    // primitive.
                    paymentDetails.reason = if ((eligibility["reason"] as? JsonPrimitive)?.contentOrNull != null) {
                        (eligibility["reason"] as? JsonPrimitive)?.contentOrNull!!
                    } else {
                        ""
                    }
                }

                paymentDetailsList.add(paymentDetails)
            }
        }

        return paymentDetailsList
    }

    /**
     * Fills downIssuingBanks from downInfo.issuingBanks, dropping entries that are empty strings,
     * JSON null or non-primitive. The field is left untouched when downInfo or the array is
     * missing or empty, so it then keeps its default.
     */
    private fun setBankDownInformation(downInfoObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (!downInfoObject.isNullOrEmpty()) {
            val issuingBanks = downInfoObject["issuingBanks"] as? JsonArray
            if (issuingBanks != null && issuingBanks.size != 0) {
                val issuingBanksList = ArrayList<String>()
                for (issuingBanksItem in issuingBanks) {
                    val item = issuingBanksItem as? JsonPrimitive
                    if (!item?.contentOrNull.isNullOrEmpty()) {
                        // contentOrNull is known to be non-null and non-empty here, so toString
                        // just yields that text.
                        issuingBanksList.add(item?.contentOrNull.toString())
                    }
                }

                payuResponsePg.downIssuingBanks = issuingBanksList
            }
        }
    }

    /**
     * Runs for any non-null config, even an empty one, in which case every tax value becomes the
     * string "null". Each code maps to one field, with "mc" feeding mealCardTaxValue.
     */
    private fun setTaxSpecification(configObject: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (configObject != null) {
            val taxSpecification = TaxSpecification()
            taxSpecification.ccTaxValue = getTaxFromConfigObject(configObject, "cc")
            taxSpecification.dcTaxValue = getTaxFromConfigObject(configObject, "dc")
            taxSpecification.nbTaxValue = getTaxFromConfigObject(configObject, "nb")
            taxSpecification.upiTaxValue = getTaxFromConfigObject(configObject, "upi")
            taxSpecification.emiTaxValue = getTaxFromConfigObject(configObject, "emi")
            taxSpecification.cashTaxValue = getTaxFromConfigObject(configObject, "cash")
            taxSpecification.enachTaxValue = getTaxFromConfigObject(configObject, "enach")
            taxSpecification.lazypayTaxValue = getTaxFromConfigObject(configObject, "lazypay")
            taxSpecification.siTaxValue = getTaxFromConfigObject(configObject, "si")
            taxSpecification.neftRtgsTaxValue = getTaxFromConfigObject(configObject, "neftrtgs")
            taxSpecification.mealCardTaxValue = getTaxFromConfigObject(configObject, "mc")
            taxSpecification.bnplTaxValue = getTaxFromConfigObject(configObject, "bnpl")
            payuResponsePg.taxSpecification = taxSpecification
        }
    }

    /**
     * Copies display data from merchant and feature flags from configObject into merchantInfo,
     * then stores it on the result. Nothing is stored when merchant is null or empty, even if
     * configObject carries flags.
     */
    private fun setMerchantInfo(
        merchant: JsonObject?,
        configObject: JsonObject?,
        merchantInfo: MerchantInfo,
        payuResponsePg: PayuResponsePg
    ) {
        if (!merchant.isNullOrEmpty()) {
            merchantInfo.logo = (merchant["logo"] as? JsonPrimitive)?.contentOrNull ?: ""
            merchantInfo.walletIdentifier = (merchant["walletIdentifier"] as? JsonPrimitive)?.contentOrNull ?: ""
            merchantInfo.displayName = (merchant["displayName"] as? JsonPrimitive)?.contentOrNull ?: ""
            // retryAllowed accepts a number or a numeric string: 3 or "3" gives 3, while "abc" or
            // a missing value gives 0.
            merchantInfo.retryCount = (merchant["retryAllowed"] as? JsonPrimitive)?.contentOrNull?.toIntOrNull() ?: 0
            val merchantParamObj = merchant["merchant_param"] as? JsonObject
            val paramInfo = MerchantParamInfo()
            // Only content exactly "1" enables ads, so 1 and "1" both count but true does not. A
            // missing merchant_param or flag gives false.
            paramInfo.isAdsEnabled = (merchantParamObj?.get("isAdsEnabled") as? JsonPrimitive)?.content == "1"
            // These config flags use String.toBoolean, so true or "TRUE" enable them, and any
            // other value or a missing key leaves them false.
            paramInfo.isQuickPayEnabled = (configObject?.get("isQuickPayEnabled") as? JsonPrimitive)?.contentOrNull?.toBoolean()
                ?: false
            paramInfo.isDeviceIdEnabled = (configObject?.get(PayuConstants.DEVICE_FP) as? JsonPrimitive)?.contentOrNull?.toBoolean()
                ?: false
            paramInfo.enableInternal3DSS =
                (configObject?.get(PayuConstants.PAYU_ENABLE_INTERNAL_3DSS) as? JsonPrimitive)?.contentOrNull?.toBoolean()
                    ?: false
            paramInfo.internationalOn3DSS =
                (configObject?.get(PayuConstants.PAYU_INTERNATIONAL_ON_3DSS) as? JsonPrimitive)?.contentOrNull?.toBoolean()
                    ?: false
            paramInfo.enable3dsSDK =
                (configObject?.get(PayuConstants.PAYU_ENABLE_3DSSDK) as? JsonPrimitive)?.contentOrNull?.toBoolean()
                    ?: false
            paramInfo.isDeviceIdEnabled =
                (configObject?.get(PayuConstants.DEVICE_FP) as? JsonPrimitive)?.contentOrNull?.toBoolean()
                    ?: false
            // The 3DS bank list arrives as one pipe-separated value: "A|B" becomes [A, B]. When
            // the key is missing, JSON null or not a primitive, the list is empty.
            paramInfo.threedsBankList =
                (configObject?.get(PayuConstants.PAYU_3DS_SUPPORTED_BANK_LIST) as? JsonPrimitive)?.contentOrNull?.split("|") as? ArrayList<String>
                    ?: ArrayList()
            merchantInfo.merchantParamInfo = paramInfo
            val minkasuIbiboCodes = merchant["minkasuIbiboCodes"] as? JsonArray
            // Codes listed under minkasuIbiboCodes become oneClickPayBankCodes; a missing or
            // non-array value gives an empty list.
            merchantInfo.oneClickPayBankCodes = getArrayListFromJsonArray(minkasuIbiboCodes)
            payuResponsePg.merchantInfo = merchantInfo
        }
    }

    /**
     * Sets creditCard whenever the "cc" key exists, even to an empty list. The other setters built
     * on prepareListWithKeyData follow the same pattern, each with its own key and field.
     */
    private fun setCreditCard(
        paymentOptions: JsonObject?,
        details: JsonObject?,
        payuResponsePg: PayuResponsePg
    ) {
        if (isJSONObjectAvailableForKey(paymentOptions, "cc")) {
            val cardList = prepareListWithKeyData(details, "cc")
            payuResponsePg.creditCard = cardList
        }
    }

    private fun setDebitCard(
        paymentOptions: JsonObject?,
        details: JsonObject?,
        payuResponsePg: PayuResponsePg
    ) {
        if (isJSONObjectAvailableForKey(paymentOptions, "dc")) {
            val cardList = prepareListWithKeyData(details, "dc")
            payuResponsePg.debitCard = cardList
        }
    }

    private fun setNetBanks(
        paymentOptions: JsonObject?,
        details: JsonObject?,
        payuResponsePg: PayuResponsePg
    ) {
        if (isJSONObjectAvailableForKey(paymentOptions, "nb")) {
            val nbList = prepareListWithKeyData(details, "nb")
            payuResponsePg.netBanks = nbList
        }
    }

    private fun setNbSiList(
        paymentOptions: JsonObject?,
        details: JsonObject?,
        payuResponsePg: PayuResponsePg
    ) {
        // "enach" entries fill siBankList, while the separate "si" key below fills
        // standingInstructions.
        if (isJSONObjectAvailableForKey(paymentOptions, "enach")) {
            val nbSiList = prepareListWithKeyData(details, "enach")
            payuResponsePg.siBankList = nbSiList
        }
    }

    private fun setSiList(
        paymentOptions: JsonObject?,
        details: JsonObject?,
        payuResponsePg: PayuResponsePg
    ) {
        if (isJSONObjectAvailableForKey(paymentOptions, "si")) {
            val siList = prepareListWithKeyData(details, "si")
            payuResponsePg.standingInstructions = siList
        }
    }

    private fun setNeftRtgs(
        paymentOptions: JsonObject?,
        details: JsonObject?,
        payuResponsePg: PayuResponsePg
    ) {
        if (isJSONObjectAvailableForKey(paymentOptions, "neftrtgs")) {
            val nfetrtgsList = prepareListWithKeyData(details, "neftrtgs")
            payuResponsePg.neftRtgs = nfetrtgsList
        }
    }

    private fun setCashCard(
        paymentOptions: JsonObject?,
        details: JsonObject?,
        payuResponsePg: PayuResponsePg
    ) {
        // The wallet list is stored in full and also searched for a PPINTENT entry. That same
        // object is then shared by phonePe and cashCard. phonePe is set only when a match exists,
        // otherwise it keeps its default.
        if (isJSONObjectAvailableForKey(paymentOptions, "cash")) {
            val walletList = prepareListWithKeyData(details, "cash")
            val paymentDetails: PaymentDetails? = getPhonePeIntentFromList(walletList)
            if (paymentDetails != null) {
                payuResponsePg.phonePe = paymentDetails
            }
            payuResponsePg.cashCard = walletList
        }
    }

    private fun setIvr(
        paymentOptions: JsonObject?,
        details: JsonObject?,
        payuResponsePg: PayuResponsePg
    ) {
        // "ivr" and "ivrdc" are independent keys feeding the separate ivr and ivrdc fields.
        if (isJSONObjectAvailableForKey(paymentOptions, "ivr")) {
            val ivrList = prepareListWithKeyData(details, "ivr")
            payuResponsePg.ivr = ivrList
        }
    }

    private fun setIvrDc(
        paymentOptions: JsonObject?,
        details: JsonObject?,
        payuResponsePg: PayuResponsePg
    ) {
        if (isJSONObjectAvailableForKey(paymentOptions, "ivrdc")) {
            val ivrDcList = prepareListWithKeyData(details, "ivrdc")
            payuResponsePg.ivrdc = ivrDcList
        }
    }

    /**
     * Reads paymentOptions.upi as an object. Its "all" array supplies the entries stored as upi,
     * googleTez and genericIntent, and its "si" object supplies the app and handle lists for
     * standing instructions.
     */
    private fun setUpi(
        paymentOptions: JsonObject?,
        downInfoObject: JsonObject?,
        offersArray: JsonArray?,
        payuResponsePg: PayuResponsePg
    ) {
        if (isJSONObjectAvailableForKey(paymentOptions, "upi")) {
            val upiOptions = paymentOptions?.get("upi") as? JsonObject
            val upiArray = upiOptions?.get("all") as? JsonArray
            if (upiArray != null) {
                for (i in 0 until upiArray.size) {
                    val upiObject = upiArray[i] as? JsonObject
                    // Entries are matched on ibiboCode, ignoring case, against "upi", "TEZ" and
                    // "INTENT". A later duplicate replaces an earlier one in the same field, and
                    // entries with other codes are ignored.
                    val isUpi =
                        (upiObject?.get("ibiboCode") as? JsonPrimitive)?.contentOrNull?.equals("upi", true)
                            ?: false
                    if (isUpi) {
                        val upi = getUpi(offersArray, upiObject)
                        // The down check looks in downInfo.upi using a fixed code per field; the
                        // match is case-insensitive, so it agrees with the entry's own ibiboCode
                        // whatever its letter case.
                        upi.isBankDown = getBankDownStatus(downInfoObject, "upi", "upi")
                        payuResponsePg.upi = upi
                    }
                    val isTez =
                        (upiObject?.get("ibiboCode") as? JsonPrimitive)?.contentOrNull?.equals("TEZ", true)
                            ?: false
                    if (isTez) {
                        val upi = getUpi(offersArray, upiObject)
                        upi.isBankDown = getBankDownStatus(downInfoObject, "upi", "TEZ")
                        payuResponsePg.googleTez = upi
                    }

                    val isGenericIntent =
                        (upiObject?.get("ibiboCode") as? JsonPrimitive)?.contentOrNull?.equals("INTENT", true)
                            ?: false
                    if (isGenericIntent) {
                        val upi = getUpi(offersArray, upiObject)
                        upi.isBankDown = getBankDownStatus(downInfoObject, "upi", "INTENT")
                        payuResponsePg.genericIntent = upi
                    }
                }
            }

            // The si block is read even when "all" is missing. Each list is stored only if its
            // array exists, and items that are JSON null or not primitives become "".
            val upiDetails = paymentOptions?.get("upi") as? JsonObject
            val siDetails = upiDetails?.get("si") as? JsonObject

            if (siDetails != null) {
                val siSupportedApps =
                    siDetails["apps"] as? JsonArray
                if (siSupportedApps != null) {
                    val appsList = ArrayList<String>()
                    for (i in 0 until siSupportedApps.size) {
                        appsList.add((siSupportedApps[i] as? JsonPrimitive)?.contentOrNull ?: "")
                    }
                    payuResponsePg.upiSISupportedApps = appsList
                }

                val siSupportedHandles =
                    siDetails["handles"] as? JsonArray
                if (siSupportedHandles != null) {
                    val handleList = ArrayList<String>()
                    for (i in 0 until siSupportedHandles.size) {
                        handleList.add((siSupportedHandles[i] as? JsonPrimitive)?.contentOrNull ?: "")
                    }
                    payuResponsePg.upiSISupportedHandles = handleList
                }
            }
        }
    }

    /**
     * ccemi and dcemi come from groups tagged "cc" and "dc". Groups tagged "other" and then
     * "cardless" are merged, in that order, into cardlessemi. Each field is assigned only for a
     * non-empty list, so empty results leave the model defaults in place, unlike the card setters.
     */
    private fun setEmi(paymentOptions: JsonObject?, details: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptions, "emi")) {
            val ccemiList = getEmiList(details, "cc")
            if (ccemiList.isNotEmpty()) {
                payuResponsePg.ccemi = ccemiList
            }
            val dcemiList = getEmiList(details, "dc")
            if (dcemiList.isNotEmpty()) {
                payuResponsePg.dcemi = dcemiList
            }
            val cardlessemiList = ArrayList<Emi>()
            val otheremiList = getEmiList(details, "other")
            if (otheremiList.isNotEmpty()) {
                cardlessemiList.addAll(otheremiList)
            }
            val cardlessList = getEmiList(details, "cardless")
            if (cardlessList.isNotEmpty()) {
                cardlessemiList.addAll(cardlessList)
            }
            if (cardlessemiList.isNotEmpty()) {
                payuResponsePg.cardlessemi = cardlessemiList
            }
        }
    }

    private fun setLazyPay(
        paymentOptions: JsonObject?,
        details: JsonObject?,
        payuResponsePg: PayuResponsePg
    ) {
        if (isJSONObjectAvailableForKey(paymentOptions, "lazypay")) {
            // "lazypay" is read as a plain array into PaymentDetails, not through the Bnpl
            // builder.
            val lazyPayList = prepareListWithKeyData(details, "lazypay")
            payuResponsePg.lazyPay = lazyPayList
        }
    }

    /**
     * Like the EMI fields, bnpl is assigned only when the built list is non-empty.
     */
    private fun setBnpl(paymentOptions: JsonObject?, details: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptions, "bnpl")) {
            val bnplList = prepareBnplListWithKeyData(details, "bnpl")
            if (bnplList.isNotEmpty()) {
                payuResponsePg.bnpl = bnplList
            }
        }
    }

    private fun setMealCard(paymentOptions: JsonObject?, details: JsonObject?, payuResponsePg: PayuResponsePg) {
        if (isJSONObjectAvailableForKey(paymentOptions, "mc")) {
            // "mc" is the same code that setTaxSpecification uses for mealCardTaxValue.
            val mealCardList = prepareListWithKeyData(details, "mc")
            payuResponsePg.mealCard = mealCardList
        }
    }

    private fun setClw(paymentOptions: JsonObject?, details: JsonObject?, payuResponsePg: PayuResponsePg) {
        // "clw" entries fill closedLoopWallet, and their down flags come from downInfo.clw.
        if (isJSONObjectAvailableForKey(paymentOptions, "clw")) {
            val clwList = prepareListWithKeyData(details, "clw")
            payuResponsePg.closedLoopWallet = clwList
        }
    }

    /**
     * Builds a Upi from display fields only; isBankDown is set by the caller afterwards.
     */
    private fun getUpi(offersArray: JsonArray?, upiObject: JsonObject?): Upi {
        val upi = Upi()
        upi.title = (upiObject?.get("title") as? JsonPrimitive)?.contentOrNull ?: ""
        upi.additionalCharge = (upiObject?.get("additionalCharge") as? JsonPrimitive)?.contentOrNull ?: ""
        upi.imageUpdatedOn = dateParser((upiObject?.get("imageUpdatedOn") as? JsonPrimitive)?.contentOrNull ?: "")
        upi.imageURL = (upiObject?.get("imageURL") as? JsonPrimitive)?.contentOrNull ?: ""
        upi.category = (upiObject?.get("category") as? JsonPrimitive)?.contentOrNull ?: ""
        return upi
    }

    /**
     * Reports whether bankCode appears, ignoring case, in the string array downInfo[key]. Example:
     * downInfo {"nb":["XYZ"]} with key "nb" and bankCode "xyz" gives true. It answers false for a
     * null or empty downInfo, a null key, the keys "cc" and "dc" in any case, a missing, empty or
     * non-array entry, and a null bankCode.
     */
    private fun getBankDownStatus(downInfoObject: JsonObject?, key: String?, bankCode: String?): Boolean {
        if (!downInfoObject.isNullOrEmpty()) {
            if (key == null) return false
            if (!key.equals("cc", true) && !key.equals("dc", true)) {
                val banksArray = downInfoObject[key] as? JsonArray
                if (banksArray != null) {
                    if (banksArray.size == 0) return false
                    for (banksArrayItem in banksArray) {
                        val bankDown = (banksArrayItem as? JsonPrimitive)?.contentOrNull
                        if (bankDown != null && (banksArrayItem as? JsonPrimitive)?.contentOrNull.equals(
                                bankCode,
                                true
                            )
                        ) {
                            return true
                        }
                    }
                }
                return false
            } else {
                return false
            }
        } else {
            return false
        }
    }

    /**
     * Converts a date string to a Long through DateTime with a fixed pattern. Any exception that
     * call throws is swallowed and the result is 0.
     */
    private fun dateParser(value: String): Long {
        return try {
            DateTime().getDateTimeInFormat("yyyyy-MM-dd HH:mm:ss", value)
        } catch (e: Exception) {
            0L
        }
    }
}
