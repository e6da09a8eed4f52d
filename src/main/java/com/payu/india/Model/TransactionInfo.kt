package com.payu.india.Model

import kotlinx.serialization.Serializable

/** One entry of a get_transaction_info reply, with the reply's status and message. */
@Serializable
class TransactionInfo {
    var statusCode: Int = 0
    var message: String = ""
}
