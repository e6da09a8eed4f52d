// Stand-in for the maker's separate payment-param helper library: only the members this SDK calls.
package com.payu.paymentparamhelper;

/** The outcome of a call: a code (0 on success), a status word and a result text. */
public class PostData {
    private int code;
    private String status;
    private String result;

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getResult() { return result; }

    public void setResult(String result) { this.result = result; }
}
