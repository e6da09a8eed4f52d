package com.payu.india.Payu

/** Keys of the gateway's merchant config and of the device-details body. */
object PayuConstants {
    const val DEVICE_FP = "device_fp"
    const val PAYU_ENABLE_INTERNAL_3DSS = "payu_enable_internal_3dss"
    const val PAYU_INTERNATIONAL_ON_3DSS = "payu_international_on_3dss"
    const val PAYU_ENABLE_3DSSDK = "payu_enable_3dssdk"
    /** Its value lists bank codes separated by "|". */
    const val PAYU_3DS_SUPPORTED_BANK_LIST = "payu_3ds_supported_bank_list"
    const val CHANNEL = "channel"
    const val SDK = "SDK"
    const val DEVICE_INFO = "deviceInfo"
    const val GAID = "gaid"
}
