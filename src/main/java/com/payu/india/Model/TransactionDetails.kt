package com.payu.india.Model

import kotlinx.serialization.Serializable

/** One transaction of a verify_payment reply, with the reply's status and message. */
@Serializable
class TransactionDetails {
    var statusCode: Int = 0
    var message: String = ""
}
