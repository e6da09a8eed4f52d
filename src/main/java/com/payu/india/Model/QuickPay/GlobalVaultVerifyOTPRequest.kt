/*
 * Collects a mobile number, uuid and OTP through a builder and copies them into a
 * PayUModelPaymentParam to verify a global vault OTP. The JSON form is empty.
 */
package com.payu.india.Model.QuickPay

import com.payu.india.Model.PayURequest.PayUModelPaymentParam
import com.payu.paymentparamhelper.V2ApiBase

class GlobalVaultVerifyOTPRequest private constructor(builder: Builder) : V2ApiBase() {

  val mobileNumber: String = builder.mobileNumber

  val uuid: String = builder.uuid

  val otp: String = builder.otp

  class Builder{
    internal var otp: String = ""

    /**
     * Each setter turns null into an empty string, so all three fields are non-null after build.
     */
    fun setOtp(otp: String?) = apply {
      this.otp = otp ?: ""
    }

    internal var uuid: String = ""

    fun setUuid(uuid: String?) = apply {
      this.uuid = uuid ?: ""
    }

    internal var mobileNumber: String = ""

    fun setMobileNumber(mobileNumber: String?) = apply {
      this.mobileNumber = mobileNumber ?: ""
    }

    fun build()=GlobalVaultVerifyOTPRequest(this)
  }


  /**
   * The labelled this is needed because inside apply, a bare otp or uuid would refer to the param
   * object's own properties, which would assign them to themselves.
   */
  internal fun getData() = PayUModelPaymentParam().apply {
      phoneNumber = this@GlobalVaultVerifyOTPRequest.mobileNumber
      otp = this@GlobalVaultVerifyOTPRequest.otp
      uuid = this@GlobalVaultVerifyOTPRequest.uuid
  }


  @Deprecated("This method is deprecated.")
  override fun  getJson(): String {
    return ""
  }
}
