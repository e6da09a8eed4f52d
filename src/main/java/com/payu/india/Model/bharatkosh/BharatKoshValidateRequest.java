/*
 * Holds three strings in an immutable request and turns them into a JSON object string. The
 * Builder collects the values, build() copies them into final fields, and getJson writes only the
 * ones that are not null.
 */
package com.payu.india.Model.bharatkosh;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BharatKoshValidateRequest {

    private final String encRequestParameter;

    private final String reqDigitalSignature;

    private final String merchIdVal;


    private BharatKoshValidateRequest(Builder builder) {
        encRequestParameter = builder.encRequestParameter;
        reqDigitalSignature = builder.reqDigitalSignature;
        merchIdVal = builder.merchIdVal;
    }

    public String getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Null fields are left out rather than sent as JSON null; if none was set, the result
            // is "{}".
            if (this.encRequestParameter != null) {
                jsonObject.put("encrequestparameter", this.encRequestParameter);
            }
            if (this.reqDigitalSignature != null) {
                jsonObject.put("reqdigitalsignature", this.reqDigitalSignature);
            }
            if (this.merchIdVal != null) {
                // Two keys are all lowercase while this one is camel case; the keys are fixed
                // strings, and changing their spelling changes the JSON produced.
                jsonObject.put("merchIdVal", this.merchIdVal);
            }
        } catch (JSONException e) {
            Log.d(getClass().getSimpleName(), "JSONException " + e.getMessage());
        }
        return jsonObject.toString();
    }

    public String getEncRequestParameter() {
        return encRequestParameter;
    }

    public String getReqDigitalSignature() {
        return reqDigitalSignature;
    }

    public String getMerchIdVal() {
        return merchIdVal;
    }

    public static class Builder {
        private String encRequestParameter;

        private String reqDigitalSignature;

        private String merchIdVal;

        public BharatKoshValidateRequest.Builder setEncRequestParameter(String encRequestParameter) {
            this.encRequestParameter = encRequestParameter;
            return this;
        }

        public BharatKoshValidateRequest.Builder setReqDigitalSignature(String reqDigitalSignature) {
            this.reqDigitalSignature = reqDigitalSignature;
            return this;
        }

        public BharatKoshValidateRequest.Builder setMerchIdVal(String merchIdVal) {
            this.merchIdVal = merchIdVal;
            return this;
        }

        /**
         * build checks nothing, so any setter that was never called leaves its field null, and
         * getJson omits that field.
         */
        public BharatKoshValidateRequest build() {
            return new BharatKoshValidateRequest(this);
        }
    }
}
