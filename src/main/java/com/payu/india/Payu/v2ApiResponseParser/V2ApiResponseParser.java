/*
 * Turns JSON responses from payment APIs into model objects: card BIN details, offer validation
 * results and convenience-fee charge combinations. Each public parse method reads a response
 * object and fills a model supplied by the caller. The fee and offer response is the exception: it
 * builds a FetchConvFeeResponse and sets it on the ApiResponse. Offer arrays, both top-level and
 * inside each SKU, pass through prepareOfferInfoList, which maps each element with
 * prepareValidateOfferInfo. parseFetchConvFeeAndOfferResponse reuses parseValidateOfferResponse
 * and parseFetchConvFeeRespToMap for its nested sections, and no state is kept between calls
 * beyond a log tag.
 */
package com.payu.india.Payu.v2ApiResponseParser;

import android.util.Log;

import com.payu.india.Model.ApiResponse;
import com.payu.india.Model.CardInformation;
import com.payu.india.Model.DiscountDetailsofOffers;
import com.payu.india.Model.ValidateOfferInfo;
import com.payu.india.Model.fetchConvenienceFee.Charges;
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeCombinations;
import com.payu.india.Model.fetchConvenienceFee.FetchConvFeeResponse;
import com.payu.india.Model.validateOffer.SKUOfferDetails;
import com.payu.india.Model.validateOffer.ValidateOfferDetails;
import com.payu.india.Payu.PayuUtils;
import com.payu.paymentparamhelper.Sku;
import com.payu.paymentparamhelper.SkuDiscountDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2ApiResponseParser {

    public final String TAG = "V2ApiResponseParser";

    /**
     * Fills cardInformation from the bins_data object. bins_data, issuing_bank, bin, category,
     * card_type and is_domestic are read with get calls and throw JSONException when absent,
     * possibly after earlier setters have already run. The other flags use opt calls and become
     * false or empty when missing.
     */
    public void parseBinInfoResponse(JSONObject jsonResponse, CardInformation cardInformation) throws JSONException {
        JSONObject binsData = jsonResponse.getJSONObject("bins_data");
        JSONObject convFeeData = binsData.optJSONObject("convenienceFeeData");

        cardInformation.setIssuingBank(binsData.getString("issuing_bank"));
        cardInformation.setBin(binsData.getString("bin"));
        // Any category other than debitcard, ignoring case, is reported as CC: "DEBITCARD" gives
        // DC, while "creditcard" or an unknown value gives CC.
        cardInformation.setCardCategory(binsData.getString("category").equalsIgnoreCase("debitcard") ? "DC" : "CC");
        cardInformation.setCardType(binsData.getString("card_type"));
        cardInformation.setIsZeroRedirectSupported(binsData.optInt("is_zero_redirect_supported") == 1);
        cardInformation.setIsOtpOnTheFly(binsData.optInt("is_otp_on_the_fly") == 1);
        // Compared as text, so the flag is set only when the value's text is exactly 1; optString
        // turns a numeric 1 into "1".
        cardInformation.setIsAtmPinCard(binsData.optString("is_atmpin_card").contentEquals("1"));
        cardInformation.setIsSiSupported(binsData.optInt("is_si_supported") == 1);
        cardInformation.setPgId(binsData.optString("pgId"));
        cardInformation.setBankCode(binsData.optString("ibiboCode"));
        cardInformation.setIsDomestic(binsData.getString("is_domestic").contentEquals("1"));


        // Fee data is optional. When present, a missing fee or gst defaults to "0"; when absent,
        // the card's fee fields are left untouched.
        if (convFeeData != null) {
            cardInformation.setConvenienceFee(convFeeData.optString("convenienceFee", "0"));
            cardInformation.setGst(convFeeData.optString("gst", "0"));
            cardInformation.setBinLevel(convFeeData.optBoolean("binLevel"));
        }
    }



    /**
     * Copies the top-level validation fields into validateOfferDetails, then reads the optional
     * per-SKU section. When both totalDiscountDetail and skusDetail are present, the SKU totals
     * are written last and replace the top-level totals.
     */
    public void parseValidateOfferResponse(JSONObject result, ValidateOfferDetails validateOfferDetails) throws JSONException {
        validateOfferDetails.setAmount(PayuUtils.getDoubleValue(result, "amount"));
        validateOfferDetails.setValid(result.optBoolean("isValid"));

        if (!result.isNull("totalDiscountDetail")) {
            JSONObject totalDiscountDetail = result.getJSONObject("totalDiscountDetail");
            validateOfferDetails.setTotalCashbackDiscount(PayuUtils.getDoubleValue(totalDiscountDetail, "totalCashbackDiscount"));
            validateOfferDetails.setTotalInstantDiscount(PayuUtils.getDoubleValue(totalDiscountDetail, "totalInstantDiscount"));
            validateOfferDetails.setTotalDiscountedAmount(PayuUtils.getDoubleValue(totalDiscountDetail, "totalDiscountedAmount"));
        }

        // An absent offers array leaves any existing offer list on the model untouched rather than
        // clearing it.
        JSONArray offerDetailJsonArray = result.optJSONArray("offers");
        if (offerDetailJsonArray != null) {
            validateOfferDetails.setValidateOfferInfo(prepareOfferInfoList(offerDetailJsonArray));
        }
        validateOfferDetails.setFailureReason(PayuUtils.getStringValue(result, "failureReason"));

        if (result.optJSONObject("skusDetail") != null) {
            JSONObject skuDetails = result.optJSONObject("skusDetail");
            JSONObject skuDiscountDetailsJson = skuDetails.optJSONObject("skusDiscountDetail");

            validateOfferDetails.setTotalCashbackDiscount(PayuUtils.getDoubleValue(skuDiscountDetailsJson, "totalCashbackDiscount"));
            validateOfferDetails.setTotalInstantDiscount(PayuUtils.getDoubleValue(skuDiscountDetailsJson, "totalInstantDiscount"));
            validateOfferDetails.setTotalDiscountedAmount(PayuUtils.getDoubleValue(skuDiscountDetailsJson, "totalDiscountedAmount"));

            if (skuDetails.optJSONArray("skus") != null) {
                List<SKUOfferDetails> skuOfferDetailsList = new ArrayList<>();
                JSONArray skus = skuDetails.optJSONArray("skus");

                // Each SKU entry becomes a Sku plus its discount totals, but it is added to the
                // list only when it carries an offers array; other SKUs are built and dropped. An
                // element that is not an object makes optJSONObject return null, and the next read
                // throws NullPointerException.
                for (int i = 0; skus != null && i < skus.length(); i++) {
                    JSONObject skuJsonObject = skus.optJSONObject(i);
                    Sku sku = new Sku();
                    sku.setSkuId(skuJsonObject.optString("skuId"));
                    sku.setQuantity(skuJsonObject.optInt("quantity"));
                    sku.setSkuAmount(skuJsonObject.optString("skuAmount"));
                    sku.setName(skuJsonObject.optString("name"));
                    sku.setAutoApplyOffer(skuJsonObject.optBoolean("autoApply"));

                    SKUOfferDetails skuOfferDetails = new SKUOfferDetails();
                    JSONObject totalSkuDiscountDetails = skuJsonObject.optJSONObject("skuTotalDiscountDetail");

                    if (totalSkuDiscountDetails != null) {
                        SkuDiscountDetails skuDiscountDetails = new SkuDiscountDetails();
                        skuDiscountDetails.setInstant(PayuUtils.getDoubleValue(totalSkuDiscountDetails, "totalInstantDiscount"));
                        skuDiscountDetails.setCashBack(PayuUtils.getDoubleValue(totalSkuDiscountDetails, "totalCashbackDiscount"));
                        skuDiscountDetails.setDiscountedAmount(PayuUtils.getDoubleValue(totalSkuDiscountDetails, "totalDiscountedAmount"));
                        skuOfferDetails.setSkuDiscountDetails(skuDiscountDetails);
                    }

                    skuOfferDetails.setSku(sku);
                    skuOfferDetails.setValid(skuJsonObject.optBoolean("isValid"));

                    if (skuJsonObject.optJSONArray("offers") != null) {
                        JSONArray skuJofferDetailJsonArray = skuJsonObject.optJSONArray("offers");
                        if (skuJofferDetailJsonArray != null) {
                            skuOfferDetails.setValidateOfferInfoList(prepareOfferInfoList(skuJofferDetailJsonArray));
                        }
                        skuOfferDetailsList.add(skuOfferDetails);
                    }
                }
                // The list is set even when empty, for example when skus has entries but none of
                // them has offers.
                validateOfferDetails.setSkuOfferDetailsList(skuOfferDetailsList);
            }
        }
        validateOfferDetails.setAutoApply(result.optBoolean("autoApply"));

    }

    /**
     * Converts the elements in order. An element that is not an object raises JSONException, which
     * is logged, and the element is skipped, so the result can be shorter than the array.
     * Exceptions of other types from prepareValidateOfferInfo are not caught here and end the
     * whole parse.
     */
    private List<ValidateOfferInfo> prepareOfferInfoList(JSONArray offerDetailJsonArray) {
        List<ValidateOfferInfo> validateOfferInfoList = new ArrayList<>();
        for (int i = 0; i < offerDetailJsonArray.length(); i++) {
            try {
                JSONObject offerDetailJson = offerDetailJsonArray.getJSONObject(i);
                validateOfferInfoList.add(prepareValidateOfferInfo(offerDetailJson));
            } catch (JSONException e) {
                Log.d(getClass().getSimpleName(), "JSONException " + e.getMessage());
            }
        }
        return validateOfferInfoList;
    }

    /**
     * Maps one offer object field by field. Missing string fields become empty text, missing
     * boolean fields become false, and a missing maxDiscountPerTxn becomes NaN through optDouble.
     */
    private ValidateOfferInfo prepareValidateOfferInfo(JSONObject validateInfoJsonObject) {
        ValidateOfferInfo validateOfferInfo = new ValidateOfferInfo();
        validateOfferInfo.setOfferKey(validateInfoJsonObject.optString("offerKey"));
        String offerType = validateInfoJsonObject.optString("offerType");
        validateOfferInfo.setOfferType(offerType);
        validateOfferInfo.setTitle(validateInfoJsonObject.optString("title"));
        validateOfferInfo.setDescription(validateInfoJsonObject.optString("description"));
        validateOfferInfo.setValidFrom(validateInfoJsonObject.optString("validFrom"));
        validateOfferInfo.setValidTo(validateInfoJsonObject.optString("validTo"));
        validateOfferInfo.setTnc(validateInfoJsonObject.optString("tnc"));
        validateOfferInfo.setTncLink(validateInfoJsonObject.optString("tncLink"));
        validateOfferInfo.setDiscountType(validateInfoJsonObject.optString("discountType"));
        validateOfferInfo.setOfferPercentage(validateInfoJsonObject.optString("offerPercentage"));
        validateOfferInfo.setMaxDiscountPerTxn(validateInfoJsonObject.optDouble("maxDiscountPerTxn"));
        // Both limits must be present: opt returns null for a missing key, and requireNonNull then
        // throws a NullPointerException that prepareOfferInfoList does not catch. The value goes
        // through toString, so a number 5000 and a string "5000" both give 5000.0.
        validateOfferInfo.setMaxTxnAmount(Double.parseDouble(Objects.requireNonNull(validateInfoJsonObject.opt("maxTxnAmount")).toString()));
        validateOfferInfo.setMinTxnAmount(Double.parseDouble(Objects.requireNonNull(validateInfoJsonObject.opt("minTxnAmount")).toString()));
        validateOfferInfo.setStatus(validateInfoJsonObject.optString("status"));
        validateOfferInfo.setIsNoCostEmi(validateInfoJsonObject.optBoolean("isNce"));
        validateOfferInfo.setValid(validateInfoJsonObject.optBoolean("isValid"));
        validateOfferInfo.setOfferCategory(validateInfoJsonObject.optString("offerCategory"));
        validateOfferInfo.setSkuOffer(validateInfoJsonObject.optBoolean("isSkuOffer"));
        validateOfferInfo.setAllPaymentMethodsAvailable(validateInfoJsonObject.optBoolean("isAllPaymentMethodsAvailable"));
        validateOfferInfo.setDisallowTransactionInvalidOffer(validateInfoJsonObject.optBoolean("disallowTransactionInvalidOffer"));
        validateOfferInfo.setAmount(PayuUtils.getDoubleValue(validateInfoJsonObject, "amount"));
        validateOfferInfo.setDiscount(PayuUtils.getDoubleValue(validateInfoJsonObject, "discount"));
        validateOfferInfo.setDiscountedAmount(PayuUtils.getDoubleValue(validateInfoJsonObject, "discountedAmount"));

        // The discount details repeat discount and discountedAmount and take their type from
        // offerType, not from the discountType field read above.
        DiscountDetailsofOffers discountDetailsofOffers = new DiscountDetailsofOffers();
        discountDetailsofOffers.setDiscount(PayuUtils.getDoubleValue(validateInfoJsonObject, "discount"));
        discountDetailsofOffers.setDiscountType(offerType);
        discountDetailsofOffers.setDiscountedAmount(PayuUtils.getDoubleValue(validateInfoJsonObject, "discountedAmount"));
        validateOfferInfo.setDiscountDetails(discountDetailsofOffers);

        return validateOfferInfo;
    }


    /**
     * Reads three independent optional sections: fees by combination, offer validation and dynamic
     * fee. A FetchConvFeeResponse is always set on apiResponse, empty when none of the sections is
     * present.
     */
    public void parseFetchConvFeeAndOfferResponse(JSONObject jsonObject, ApiResponse<FetchConvFeeResponse> apiResponse) throws JSONException {
        FetchConvFeeResponse fetchConvFeeResponse = new FetchConvFeeResponse();

        JSONObject pricingCfJson = jsonObject.optJSONObject("pricing_cf_data");
        if (pricingCfJson != null) {
            JSONObject data = pricingCfJson.optJSONObject("data");
            HashMap<String, FetchConvFeeCombinations> convFeeMap = parseFetchConvFeeRespToMap(data);
            if (convFeeMap != null) {
                fetchConvFeeResponse.setConvFeeChargesMap(convFeeMap);
            }
        }

        JSONObject validateJson = jsonObject.optJSONObject("validate_offer_data");
        if (validateJson != null) {
            ValidateOfferDetails validateOfferDetails = new ValidateOfferDetails();
            JSONObject validateOfferJsonResult = validateJson.optJSONObject("result");
            // A JSONException in the offer section is logged and drops only that section;
            // validateOfferDetails is attached only after its parse completes.
            if (validateOfferJsonResult != null) {
                try {
                    parseValidateOfferResponse(validateOfferJsonResult, validateOfferDetails);
                    fetchConvFeeResponse.setValidateOfferDetails(validateOfferDetails);
                } catch (JSONException ex) {
                    Log.d(TAG, " MalformedURLException" + ex.getMessage());
                }
            }
        }

        JSONObject convFeeDataJson = jsonObject.optJSONObject("pricing_dynamic_cf_data");
        if (convFeeDataJson != null) {
            // A missing convenienceFee or gst defaults to "0", as in parseBinInfoResponse.
            fetchConvFeeResponse.setConvenienceFee(convFeeDataJson.optString("convenienceFee", "0"));
            fetchConvFeeResponse.setGst(convFeeDataJson.optString("gst", "0"));
        }

        apiResponse.setPayuResponse(fetchConvFeeResponse);
    }




    /**
     * Maps each key of data.combinations to its charges and stamps every entry with the single
     * requestUUID from data. Returns null when data or combinations is missing, and skips keys
     * whose value is not an object. For example, {"CC": {"combinationUUID": "u1", "charges":
     * [{"baseFee": 10, "taxAmount": 1.8}]}} yields key CC with one Charges: base fee 10.0, tax
     * 1.8.
     */
    public HashMap<String, FetchConvFeeCombinations> parseFetchConvFeeRespToMap(JSONObject data) {
        if (data != null) {
            JSONObject combinationsData = data.optJSONObject("combinations");
            if (combinationsData != null) {
                String requestId = data.optString("requestUUID");
                Iterator<String> keysIterator = combinationsData.keys();
                HashMap<String, FetchConvFeeCombinations> convFeeMap = new HashMap<>();
                while (keysIterator.hasNext()) {
                    String combinationKey = keysIterator.next();
                    JSONObject bankCodeJson = combinationsData.optJSONObject(combinationKey);
                    if (bankCodeJson != null) {
                        JSONArray chargesJson = bankCodeJson.optJSONArray("charges");
                        String combinationUUID = bankCodeJson.optString("combinationUUID");
                        FetchConvFeeCombinations feeCombinations = new FetchConvFeeCombinations();
                        feeCombinations.setCombinationKey(combinationKey);
                        feeCombinations.setCombinationUUID(combinationUUID);
                        feeCombinations.setRequestUuid(requestId);

                        ArrayList<Charges> chargesArrayList = new ArrayList<>();
                        // A combination without a charges array throws NullPointerException here,
                        // and it escapes this method. setCharges is called inside the loop with
                        // the same growing list, so for an empty array it is never called.
                        for (int i = 0; i < Objects.requireNonNull(chargesJson).length(); i++) {
                            JSONObject chargeJsonObject = chargesJson.optJSONObject(i);
                            Charges charges = new Charges();
                            String chargeUuid = chargeJsonObject.optString("chargeUUID");
                            charges.setChargeUuid(chargeUuid);
                            String chargeName = chargeJsonObject.optString("chargeName");
                            charges.setChargeName(chargeName);
                            double baseFee = chargeJsonObject.optDouble("baseFee");
                            charges.setBaseFee(baseFee);
                            double taxAmt = chargeJsonObject.optDouble("taxAmount");
                            charges.setTaxAmount(taxAmt);
                            String ruleId = chargeJsonObject.optString("ruleId");
                            charges.setRuleId(ruleId);
                            chargesArrayList.add(charges);
                            feeCombinations.setCharges(chargesArrayList);
                        }
                        convFeeMap.put(combinationKey, feeCombinations);
                    }
                }
                return convFeeMap;
            }
        }

        return null;
    }
}
