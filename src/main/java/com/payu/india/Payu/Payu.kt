package com.payu.india.Payu

import android.content.Context

/**
 * Holds the calling app's context, which the SDK reads for device details. The app sets it once
 * with Payu.setInstance(context) before its first call.
 */
class Payu private constructor(val callingAppContext: Context?) {

    companion object {
        private var instance: Payu? = null

        @JvmStatic
        fun setInstance(context: Context?): Payu {
            return Payu(context?.applicationContext ?: context).also { instance = it }
        }

        @JvmStatic
        fun getInstance(): Payu? = instance
    }
}
