/*
 * Carries mutable status, result and integer code fields with defaults, and can be both
 * kotlinx-serialized and parcelled through Parcelize.
 */
package com.payu.india.Model

import com.payu.india.Interfaces.CommonParcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class PostDataPg(
    var status: String = "",
    var result: String = "",
    var code: Int = 0
) : CommonParcelable()
