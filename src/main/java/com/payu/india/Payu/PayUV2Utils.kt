/*
 * Assembles the pieces of an HMAC-style header for V2 API calls: getV2APIHeaderParams stamps one
 * GMT date, joins it with the post data into a signing string and returns both, plus any
 * validation messages, in a PayURequestHeaderParams. The caller signs that string and passes the
 * signature to getAuthorizationTokenWithSignature.
 */
package com.payu.india.Payu

import com.payu.india.DateTime
import com.payu.india.Model.PayURequestHeaderParams

class PayUV2Utils {

    fun getCurrentTimeMiliSecond(): String{
        return DateTime().getCurrentTimeInMilliSeconds()
    }

    private fun getGMTFormattedDateString(): String{
        val result = DateTime().getFormattedDate("EEE, dd MMM yyyy HH:mm:ss 'GMT'")
        return result
    }

    fun getSigningStringWithDate(postData: String, date: String): String{
        // The signing string ends with a trailing pipe, so postData "a=1" and date D give
        // "a=1|D|".
        return "$postData|$date|"
    }

    fun getAuthorizationTokenWithSignature(signature: String, key: String): String{
        return "hmac username=\"$key\", algorithm=\"sha512\", headers=\"date\", signature=\"$signature\""
    }

    fun getV2APIHeaderParams(postData: String): PayURequestHeaderParams{
        var error = ""
        val payURequestHeaderParams = PayURequestHeaderParams()
        // The date is read once so the signing string and the date header carry the same value.
        val date = getGMTFormattedDateString()
        val signingString = getSigningStringWithDate(postData,date)

        error += PayuUtils().isNullOrEmpty(date,"Date")
        error += PayuUtils().isNullOrEmpty(signingString,"Signing String")

        payURequestHeaderParams.date = date
        payURequestHeaderParams.signingString = signingString
        payURequestHeaderParams.error = error
        return payURequestHeaderParams
    }
}
