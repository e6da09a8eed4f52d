/*
 * Turns an offers response JSON string into a FetchofferDetails that holds one FetchOfferInfo per
 * element of result.offers. getParsedData drives the walk. It decodes each offer object whole,
 * then reads the discount, the no-cost-EMI flag and the payment-option arrays by hand and writes
 * them onto that object through the private prepare helpers. Card arrays give separate bank and
 * network lists, the other payment options share one flat list, and the nested emi object gives
 * per-bank tenure lists. Missing or mistyped keys are mostly skipped or become empty strings and
 * empty lists rather than errors.
 */
package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.DiscountDetailsofOffers
import com.payu.india.Model.EMIOptionInOffers
import com.payu.india.Model.FetchOfferInfo
import com.payu.india.Model.FetchofferDetails
import com.payu.india.Model.PaymentOptionOfferinfo
import java.util.Locale
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

class GetAllOfferDetailsParser {
    /**
     * The caller picks T, but the result is always a FetchofferDetails cast unchecked to T, so
     * asking for another type fails only where the caller uses the value. Text that is not valid
     * JSON makes decodeFromString throw.
     */
    fun <T> getParsedData(responseString: String): T? {
        val jsonObjec = Json.decodeFromString<JsonObject>(responseString)
        val jobjResult = jsonObjec["result"] as? JsonObject
        val jsonarrayOffers = jobjResult?.get("offers") as? JsonArray
        // The status is read as text, so a numeric 0 and the string "0" both give "0". A missing
        // status gives null, and parsing goes on.
        val status = (jsonObjec["status"] as? JsonPrimitive)?.contentOrNull
        val fetchOfferDetails = FetchofferDetails()


        // Status "0": return the details without any offer list
        if (status == "0") {
            return fetchOfferDetails as T
        }


        var offerInfoArrayList: ArrayList<FetchOfferInfo> = ArrayList<FetchOfferInfo>()

        jsonarrayOffers?.let {
            for (offer in it) {
                // A non-object element still adds an entry, as a default FetchOfferInfo, so the
                // output list has one entry per element of offers.
                val offersarray = offer as? JsonObject
                var fetchOfferInfo = offersarray?.let {
                    getJson().decodeFromString<FetchOfferInfo>(it.toString())
                } ?: FetchOfferInfo()

                // This replaces whatever the whole-object decode put in discountDetails with the
                // hand-read value, or with an empty DiscountDetailsofOffers when discountDetail is
                // absent.
                fetchOfferInfo.discountDetails = getDiscountDetails(offersarray) ?: DiscountDetailsofOffers()


                // The netBanking, wallet, upi and bnpl calls below all share this list. Each call
                // appends to it and returns it, so paymentOptionOfferinfolist ends up holding all
                // four kinds in that order. For example, netBanking [A, B] and wallet [C] give
                // three entries named netBanking, netBanking, wallet.
                var paymentOptionOfferinfoArrayList = ArrayList<PaymentOptionOfferinfo>()

                // Only the text "true", in any letter case, sets the flag. A missing key, "1" or
                // "yes" leaves it false.
                fetchOfferInfo.isNoCostEmi = (((offersarray?.get("isNoCostEmi") as? JsonPrimitive)
                    ?.contentOrNull?.toBoolean() ?: false))

                (offersarray?.get("creditCard") as? JsonArray)?.let {

                    // Credit is read first, so its result sets the two lists, and the debit block
                    // below appends to them.
                    val response = prepareOfferDetailsInfoForCards("creditCard", offersarray)
                    fetchOfferInfo.banksListForCards = response.first
                    fetchOfferInfo.networkListForCards = response.second
                }

                (offersarray?.get("debitCard") as? JsonArray)?.let {

                    // Debit card entries join the credit card ones; each keeps its card type.
                    val response = prepareOfferDetailsInfoForCards("debitCard", offersarray)
                    fetchOfferInfo.banksListForCards.addAll(response.first)
                    fetchOfferInfo.networkListForCards.addAll(response.second)
                }


                (offersarray?.get("netBanking") as? JsonArray)?.let {

                    fetchOfferInfo.paymentOptionOfferinfolist = prepareOfferDetailsinfo("netBanking", offersarray, paymentOptionOfferinfoArrayList)
                }
                (offersarray?.get("wallet") as? JsonArray)?.let {

                    fetchOfferInfo.paymentOptionOfferinfolist = prepareOfferDetailsinfo("wallet", offersarray, paymentOptionOfferinfoArrayList)
                }
                (offersarray?.get("upi") as? JsonArray)?.let {

                    fetchOfferInfo.paymentOptionOfferinfolist = prepareOfferDetailsinfo("upi", offersarray, paymentOptionOfferinfoArrayList)
                }
                (offersarray?.get("BNPL".lowercase(Locale.ROOT)) as? JsonArray)?.let {

                    fetchOfferInfo.paymentOptionOfferinfolist = prepareOfferDetailsinfo("BNPL".lowercase(Locale.ROOT), offersarray, paymentOptionOfferinfoArrayList)
                }

                (offersarray?.get("EMI".lowercase(Locale.ROOT)) as? JsonObject?)?.let {

                    // Unlike the keys above, emi must be a JSON object keyed by card type, not an
                    // array.
                    fetchOfferInfo.eMiOptionInOffersArrayList = prepareEmiOffers(offersarray)
                }
                offerInfoArrayList.add(fetchOfferInfo)
            }
        }
        // An empty or missing offers array still sets payuOfferList, to an empty list.
        fetchOfferDetails.payuOfferList = offerInfoArrayList
        return fetchOfferDetails as T
    }

    private fun prepareOfferDetailsinfo(
        paymentOption: String,
        offersarray: JsonObject?,
        paymentOptionOfferinfoArrayList: ArrayList<PaymentOptionOfferinfo>
    ): ArrayList<PaymentOptionOfferinfo> {

        // The guard returns a fresh empty list and leaves the shared list untouched when the key
        // is missing or not an array. getParsedData calls this only after checking the same key.
        if ((offersarray?.get(paymentOption) as? JsonArray?) == null) return ArrayList<PaymentOptionOfferinfo>()
        (offersarray?.get(paymentOption) as? JsonArray)?.let {

            for (paymentOptionJsonItem in it) {
                // Items that are not objects still add an entry, with an empty title and
                // paymentCode.
                val paymentDetailsForOffer = paymentOptionJsonItem as? JsonObject

                val paymentOptionOfferinfo = PaymentOptionOfferinfo()
                paymentOptionOfferinfo.paymentOptionName = paymentOption
                paymentOptionOfferinfo.title = (paymentDetailsForOffer?.get("title") as? JsonPrimitive)?.contentOrNull ?: ""
                paymentOptionOfferinfo.paymentCode = (paymentDetailsForOffer?.get("paymentCode") as? JsonPrimitive)?.contentOrNull ?: ""
                paymentOptionOfferinfoArrayList.add(paymentOptionOfferinfo)

            }


        }
        return paymentOptionOfferinfoArrayList


    }


    // Returns the pair (bank list, network list) for the given card type
    private fun prepareOfferDetailsInfoForCards(
        paymentOption: String,
        offersarray: JsonObject?
    ): Pair<ArrayList<PaymentOptionOfferinfo>, ArrayList<PaymentOptionOfferinfo>> {


        if (offersarray?.get(paymentOption) as? JsonArray == null) return Pair(ArrayList<PaymentOptionOfferinfo>(), ArrayList<PaymentOptionOfferinfo>())
        var cardTypeOfferarray = offersarray?.get(paymentOption) as? JsonArray
        val networkListForCards = ArrayList<PaymentOptionOfferinfo>()
        val bankListForCards = ArrayList<PaymentOptionOfferinfo>()

        cardTypeOfferarray?.let {

            // Each card-array element may hold both a networks array and a banks array. Entries
            // from all elements are pooled, in array order, into one network list and one bank
            // list.
            for (j in it.indices) {

                val paymentDetailsForOffer = it[j] as? JsonObject
                val networkDetailsOffer = paymentDetailsForOffer?.get("networks") as? JsonArray
                val banksDetailsOffer = paymentDetailsForOffer?.get("banks") as? JsonArray

                networkDetailsOffer?.let {

                    for (networkDetailsOfferItem in it) {
                        val jsonObject = networkDetailsOfferItem as? JsonObject
                        val paymentOptionOfferinfo =
                            prepareCardOfferDetails(
                                jsonObject,
                                paymentOption
                            )
                        networkListForCards.add(paymentOptionOfferinfo)
                    }
                }

                banksDetailsOffer?.let {
                    for (banksDetailsOfferItem in it) {
                        val jsonObject = banksDetailsOfferItem as? JsonObject
                        val paymentOptionOfferinfo =
                            prepareCardOfferDetails(
                                jsonObject,
                                paymentOption
                            )
                        bankListForCards.add(paymentOptionOfferinfo)
                    }
                }
            }
        }
        // The pair holds banks first and networks second, and getParsedData relies on that order
        // when it assigns first to banksListForCards.
        return Pair(bankListForCards, networkListForCards)

    }

    /**
     * Bank and network items carry their code under "code", not "paymentCode" as the other options
     * do. Missing or non-primitive values become empty strings.
     */
    private fun prepareCardOfferDetails(
        jsonObject: JsonObject?, paymentOption: String
    ): PaymentOptionOfferinfo {
        val paymentOptionOfferinfo = PaymentOptionOfferinfo()
        paymentOptionOfferinfo.paymentOptionName = paymentOption
        paymentOptionOfferinfo.title = (jsonObject?.get("title") as? JsonPrimitive)?.contentOrNull
            ?: ""
        paymentOptionOfferinfo.paymentCode = (jsonObject?.get("code") as? JsonPrimitive)?.contentOrNull
            ?: ""
        return paymentOptionOfferinfo
    }

    /**
     * Reads emi.<paymentOption>.banks. Each bank item becomes one EMIOptionInOffers tagged with
     * the card type and bankcode, holding one entry per tenureOption item. For example, one bank
     * with two tenures gives one element whose list has two entries.
     */
    private fun prepareOffersInfoForEmi(
        paymentOption: String, emiObject: JsonObject?
    ): ArrayList<EMIOptionInOffers> {
        val emiTypeJsonObject = emiObject?.get(paymentOption) as? JsonObject
        val eMiOptionInOffersArrayList = ArrayList<EMIOptionInOffers>()

        (emiTypeJsonObject?.get("banks") as? JsonArray)?.let {

            for (emiBanksItem in it) {
                val emiBanksObject = emiBanksItem as? JsonObject
                val eMiOptionInOffers = EMIOptionInOffers()
                eMiOptionInOffers.emiType = paymentOption
                eMiOptionInOffers.bankCode =
                    (emiBanksObject?.get("bankcode") as? JsonPrimitive)?.contentOrNull ?: ""
                // A bank with no tenureOption array still gets an empty list, not null.
                val paymentOptionOfferinfoList = ArrayList<PaymentOptionOfferinfo>()

                (emiBanksObject?.get("tenureOption") as? JsonArray)?.let {
                    for (emiTenure in it){
                        val paymentOptionOfferinfo = PaymentOptionOfferinfo()
                        val emiTenuresObject = emiTenure as? JsonObject
                        paymentOptionOfferinfo.paymentCode =
                            (emiTenuresObject?.get("paymentCode") as? JsonPrimitive)?.contentOrNull
                                ?: ""
                        paymentOptionOfferinfo.title =
                            (emiTenuresObject?.get("title") as? JsonPrimitive)?.contentOrNull
                                ?: ""
                        paymentOptionOfferinfoList.add(paymentOptionOfferinfo)
                    }
                }
                eMiOptionInOffers.paymentOptionOfferinfoArrayList = (paymentOptionOfferinfoList)
                eMiOptionInOffersArrayList.add(eMiOptionInOffers)
            }
        }
        return eMiOptionInOffersArrayList
    }

    /**
     * Debit-card EMI entries come before credit-card ones in the returned list. A missing
     * card-type key adds nothing.
     */
    private fun prepareEmiOffers(offersarray: JsonObject?): ArrayList<EMIOptionInOffers> {


        val emiObject = offersarray?.get("EMI".lowercase(Locale.ROOT)) as? JsonObject

        val eMiOptionInOffersArrayList = ArrayList<EMIOptionInOffers>()
        eMiOptionInOffersArrayList.addAll(
            prepareOffersInfoForEmi(
                "debitCard", emiObject
            )
        )
        eMiOptionInOffersArrayList.addAll(
            prepareOffersInfoForEmi(
                "creditCard", emiObject
            )
        )
        return eMiOptionInOffersArrayList
    }


    /**
     * Returns an empty DiscountDetailsofOffers when discountDetail is missing or not an object.
     * Otherwise the object is decoded with the Json from getJson(), whose settings decide how
     * unknown or missing fields are handled.
     */
    private fun getDiscountDetails(offersarray: JsonObject?): DiscountDetailsofOffers? {
        var discountDetailsofOffers: DiscountDetailsofOffers? = DiscountDetailsofOffers()

        (offersarray?.get("discountDetail") as? JsonObject)?.let {
            discountDetailsofOffers = getJson().decodeFromString<DiscountDetailsofOffers>(it.toString())
        }
        return discountDetailsofOffers
    }
}
