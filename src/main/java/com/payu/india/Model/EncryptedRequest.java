/*
 * Holds one encrypted payload string and turns it into a JSON request body whose only field is
 * "encryptedBody".
 */
package com.payu.india.Model;

import android.util.Log;

import com.payu.paymentparamhelper.V2ApiBase;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends V2ApiBase {
    private final String data;

    public EncryptedRequest(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getJson() {
        String jsonString;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("encryptedBody", data);
        } catch (JSONException e) {
            Log.v("EncryptedRequest", e.getMessage());
        }
        // If data is null, put stores no key, so the result is "{}".
        jsonString = jsonObject.toString();

        return jsonString;
    }

}
