/*
 * Builds a JSON request body from a card number, an amount, charge values, a transaction id, a
 * merchant key, an optional nested offer-validation request and several flags. It overrides
 * getJson from V2ApiBase. The Builder takes the card number in its constructor and every other
 * value through chained setters, and build() copies them into final fields. getJson then writes
 * them into an org.json object, leaving out nulls and an empty compoundingPercentage.
 */
package com.payu.india.Model.binBaseDetails;

import android.util.Log;

import com.payu.india.Model.validateOffer.ValidateOfferRequest;
import com.payu.paymentparamhelper.V2ApiBase;

import org.json.JSONException;
import org.json.JSONObject;

public class BinBaseDetailsRequest extends V2ApiBase {
    private final String cardNumber;
    private final String amount;
    private final String additionalCharges;
    private final String percentageAdditionalCharges;
    private final String txnId;
    private final String merchantKey;
    private final ValidateOfferRequest validateOfferRequest;
    private final boolean isPricingCFEnable;
    private final String source;
    private final boolean isSiTxn;
    private final Boolean disableConvFeeCompounding;
    private final String compoundingPercentage;


    private BinBaseDetailsRequest(Builder builder) {
        this.cardNumber = builder.cardNumber;
        this.amount = builder.amount;
        this.additionalCharges = builder.additionalCharges;
        this.percentageAdditionalCharges = builder.percentageAdditionalCharges;
        this.txnId = builder.txnId;
        this.merchantKey = builder.merchantKey;
        this.validateOfferRequest = builder.validateOfferRequest;
        this.isPricingCFEnable = builder.isPricingCFEnable;
        this.source = builder.source;
        this.isSiTxn = builder.isSiTxn;
        this.disableConvFeeCompounding = builder.disableConvFeeCompounding;
        this.compoundingPercentage = builder.compoundingPercentage;
    }

    @Override
    public String getJson() {
        // The source must be set before this is called, because toUpperCase is called on it and
        // only JSONException is caught.
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json removes a key when put is given a null value, so any of these six that was
            // never set is simply absent from the output.
            jsonObject.put("cardNumber", this.cardNumber);
            jsonObject.put("amount", this.amount);
            jsonObject.put("additionalCharges", this.additionalCharges);
            jsonObject.put("percentageAdditionalCharges", this.percentageAdditionalCharges);
            jsonObject.put("txnId", this.txnId);
            jsonObject.put("merchantKey", this.merchantKey);


            // The nested request is added as whatever its getJsonValue returns, and only when one
            // was set.
            if (this.validateOfferRequest != null)
                jsonObject.put("validateOfferRequest", this.validateOfferRequest.getJsonValue());

            // The primitive flags are always written, as false when their setters were never
            // called.
            jsonObject.put("isPricingCFEnable", this.isPricingCFEnable);
            jsonObject.put("source", this.source.toUpperCase());
            jsonObject.put("isSITxn",this.isSiTxn);
            // This key is always present, because the builder stores a primitive that defaults to
            // false.
            jsonObject.put("disableConvFeeCompounding", this.disableConvFeeCompounding);
            // Null or empty values are left out, so "" is omitted while "0" is sent.
            if(this.compoundingPercentage !=null && !compoundingPercentage.isEmpty())
                jsonObject.put("compoundingPercentage", this.compoundingPercentage);


        } catch (JSONException e) {
            // The exception is only logged, and the caller gets the JSON built up to that point.
            Log.d("BinBaseDetailsRequest", "Exception " + e.getMessage());
        }
        return jsonObject.toString();
    }


    public static class Builder {

        /**
         * This is the only value the Builder requires, and its constructor does not check it for
         * null.
         */
        private final String cardNumber; //Mandatory
        private String amount;
        private String additionalCharges;
        private String percentageAdditionalCharges;
        private String txnId;
        private String merchantKey;
        private ValidateOfferRequest validateOfferRequest;
        private boolean isPricingCFEnable;
        private String source;
        private boolean isSiTxn;
        /**
         * The builder stores a primitive while the request stores a Boolean, so the request's
         * value is never null.
         */
        private boolean disableConvFeeCompounding;
        private String compoundingPercentage;

        public Builder(String cardNumber) {
            this.cardNumber = cardNumber;

        }

        public BinBaseDetailsRequest.Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public BinBaseDetailsRequest.Builder setAdditionalCharges(String additionalCharges) {
            this.additionalCharges = additionalCharges;
            return this;
        }

        public BinBaseDetailsRequest.Builder setPercentageAdditionalCharges(String percentageAdditionalCharges) {
            this.percentageAdditionalCharges = percentageAdditionalCharges;
            return this;
        }

        public BinBaseDetailsRequest.Builder setTxnId(String txnId) {
            this.txnId = txnId;
            return this;
        }

        public BinBaseDetailsRequest.Builder setMerchantKey(String merchantKey) {
            this.merchantKey = merchantKey;
            return this;
        }

        public BinBaseDetailsRequest.Builder setValidateOfferRequest(ValidateOfferRequest validateOfferRequest) {
            this.validateOfferRequest = validateOfferRequest;
            return this;
        }

        public BinBaseDetailsRequest.Builder setPricingCFEnable(boolean pricingCFEnable) {
            this.isPricingCFEnable = pricingCFEnable;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setIsSITxn(boolean isSiTxn) {
            this.isSiTxn = isSiTxn;
            return this;
        }
        /**
         * The argument is unboxed into a primitive field, so passing null throws a
         * NullPointerException here.
         */
        public Builder setDisableConvFeeCompounding(Boolean disableConvFeeCompounding) {
            this.disableConvFeeCompounding = disableConvFeeCompounding;
            return this;
        }
        public Builder setCompoundingPercentage(String compoundingPercentage) {
            this.compoundingPercentage = compoundingPercentage;
            return this;
        }

        /**
         * build does no validation, so a missing source only fails later, inside getJson.
         */
        public BinBaseDetailsRequest build() {
            return new BinBaseDetailsRequest(this);
        }
    }
}
