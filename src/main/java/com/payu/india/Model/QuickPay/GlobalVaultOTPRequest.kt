/*
 * Takes a mobile number through a builder and copies it into a PayUModelPaymentParam as
 * phoneNumber to request a global vault OTP. The JSON form is empty.
 */
package com.payu.india.Model.QuickPay

import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.paymentparamhelper.V2ApiBase

class GlobalVaultOTPRequest private constructor(builder: Builder) : V2ApiBase() {

  val mobileNumber: String = builder.mobileNumber

  class Builder {
    internal var mobileNumber: String = ""

    /**
     * A null number is stored as an empty string, so mobileNumber is never null. The request
     * copies the value once at build, so later setter calls don't change it.
     */
    fun setMobileNumber(mobileNumber: String?) = apply {
      this.mobileNumber = mobileNumber ?: ""
    }
    fun build() = GlobalVaultOTPRequest(this)
  }

  internal fun getData() = PayUModelPaymentParam().apply {
      phoneNumber = this@GlobalVaultOTPRequest.mobileNumber
  }


  @Deprecated("This method is deprecated.")
  override fun getJson(): String {
    return ""
  }
}
