package com.payu.india.PayUDataFetcher.PayUParser

import kotlinx.serialization.json.Json

/**
 * The Json the parsers and reply handlers decode with: replies carry more keys than the models,
 * and some give numbers as text.
 */
@JvmField
val json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
}

fun getJson(): Json = json
