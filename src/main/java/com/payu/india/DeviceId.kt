/*
 * Builds a udid/imei query fragment from the calling app's context, reading ANDROID_ID and the
 * device IMEI, with "default" used when either lookup throws.
 */
package com.payu.india

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.payu.india.Payu.Payu

class DeviceId {

    fun getPostDataWithUdidAndImeiNumber(): String {
        val udid: String = try {
            Settings.Secure.getString(Payu.getInstance()?.callingAppContext?.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            "default"
        }

        val imei: String = try {
            val mTelephonyMgr = Payu.getInstance()?.callingAppContext?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // API 26 and later use getImei; a null context fails the cast, and any thrown
            // exception yields "default".
            val deviceImei: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) mTelephonyMgr.getImei() else mTelephonyMgr.deviceId
            deviceImei
        } catch (e: Exception) {
            "default"
        }

        return "udid=$udid&imei=$imei&"
    }

}
