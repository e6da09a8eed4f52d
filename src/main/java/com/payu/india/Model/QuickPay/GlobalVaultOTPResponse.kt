/*
 * Holds the HTTP status, response code, message and uuid returned for an OTP request. It can be
 * serialized with kotlinx and passed between Android components as a Parcel.
 */
package com.payu.india.Model.QuickPay

import android.os.Parcel
import android.os.Parcelable

import com.payu.india.Interfaces.CommonParcelable

import kotlinx.serialization.Serializable

@Serializable
data class GlobalVaultOTPResponse(
  var httpStatusCode:Int=0,
  var responseCode:Int=0,
  var responseMessage:String="",
  var uuid:Long=0L,
):CommonParcelable(){
  /**
   * Reads the fields in the same order that writeToParcel writes them: int, int, string, long.
   * Changing the order on either side would put values into the wrong fields. A null string is
   * read as empty.
   */
  constructor(parcel: Parcel) : this() {
    httpStatusCode = parcel.readInt()
    responseCode = parcel.readInt()
    responseMessage = parcel.readString() ?: ""
    uuid = parcel.readLong()
  }


  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(httpStatusCode)
    parcel.writeInt(responseCode)
    parcel.writeString(responseMessage)
    parcel.writeLong(uuid)
  }

  companion object {
    /**
     * JvmField exposes CREATOR as a static field, which Android looks up to rebuild instances from
     * a Parcel.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<GlobalVaultOTPResponse> = object : Parcelable.Creator<GlobalVaultOTPResponse> {
      override fun createFromParcel(parcel: Parcel): GlobalVaultOTPResponse {
        return GlobalVaultOTPResponse(parcel)
      }

      override fun newArray(size: Int): Array<GlobalVaultOTPResponse?>? {
        return arrayOfNulls(size)
      }
    }
  }

}
