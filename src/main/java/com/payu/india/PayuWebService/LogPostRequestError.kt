package com.payu.india.PayuWebService

/**
 * Accepts any Exception. e.message may be null and is only read.
 */
internal fun logPostRequestError(e: Exception) {
    // The message is evaluated but not reported anywhere.
    e.message
}
