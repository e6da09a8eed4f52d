/*
 * Carries a request's URL, headers, post body and command, plus an error string and an integer
 * status, every field optional with defaults.
 */
package com.payu.india.Model

import com.payu.india.Interfaces.CommonParcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Parcelize parcels only primary-constructor properties, so any new field must be added there to
 * survive parceling.
 */
@Parcelize
@Serializable
class PayUValidateGenerateRequestModel constructor(
    var url: String? = null,
    var headers: MutableMap<String, String>? = null,
    var postDataString: String? = null,
    var command: String? = null,
    var errorString: String? = null,
    var status: Int = 0
) : CommonParcelable()
