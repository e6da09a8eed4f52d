/*
 * Fetches SDK configuration through PayUWebService.getSDKConfigurationRequest and reports it to a
 * ConfigApiListener. No field of the model is copied into PayuResponse itself. Only its result
 * value reaches the caller, through responseStatus.result, alongside the raw JSON parsed from
 * respoString.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.ConfigApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class GetConfigTask(private var apiListener: ConfigApiListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getSDKConfigurationRequest(config) { responseModel, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()

            if (errorString != null && errorString.isNotEmpty()) {
                postData.code = AndroidUtils().getErrorCode(errorString)
                postData.status = "ERROR"
                postData.result = errorString
            }else{
                postData.code = 0
                postData.status = "SUCCESS"
                // A null model gives SUCCESS with a null result.
                postData.result = responseModel?.result
            }

            payuResponse.responseStatus = postData
            // This runs after both branches, so an error response still carries whatever raw body
            // came back.
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            apiListener.onConfigApiResponse(payuResponse)
        }
    }
}
