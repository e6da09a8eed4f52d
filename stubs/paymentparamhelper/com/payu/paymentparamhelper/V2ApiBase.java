// Stand-in for the maker's separate payment-param helper library: only the members this SDK calls.
package com.payu.paymentparamhelper;

/** Base of the V2 API request objects: each gives its request body as JSON text. */
public abstract class V2ApiBase {
    public abstract String getJson();
}
