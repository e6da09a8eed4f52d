package com.payu.india.PayuWebService

import io.ktor.client.features.ClientRequestException

internal fun logClientRequestError(
    e: ClientRequestException,
    textArray: Array<String>
) {
    // The message and the server text are evaluated but not reported anywhere.
    e.message
    // Strips the first and last characters, e.g. "\"ok\"" gives ok. This throws if textArray is
    // empty or its last element is shorter than 2 characters.
    textArray.last().subSequence(
        1,
        textArray.last().length - 1
    )
        .toString()
}
