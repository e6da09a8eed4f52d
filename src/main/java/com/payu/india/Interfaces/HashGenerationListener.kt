package com.payu.india.Interfaces

/**
 * Implemented by the app: signs the map's "hashString" and hands back a map holding the
 * signature under the map's "hashName".
 */
interface HashGenerationListener {
    fun generateSignature(map: HashMap<String, String>, onHashGenerated: (HashMap<String, String>) -> Unit)
}
