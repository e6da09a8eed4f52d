/*
 * Looks up card details through PayUWebService.checkIsDomesticRequest and delivers them to a
 * GetCardInformationApiListener. On success the same model object fills cardInformation and also
 * supplies its message as the status result. A null model therefore yields SUCCESS with both of
 * these null.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.GetCardInformationApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class GetCardInformationTask(private var apiListener: GetCardInformationApiListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.checkIsDomesticRequest(config) { responseModel, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()

            if (errorString != null && errorString.isNotEmpty()) {
                postData.code = AndroidUtils().getErrorCode(errorString)
                postData.status = "ERROR"
                postData.result = errorString
            }else{
                // Unlike BinInfoTask, the model is stored whole rather than taken from its first
                // list entry.
                payuResponse.cardInformation = responseModel
                postData.code = 0
                postData.status = "SUCCESS"
                postData.result = responseModel?.message
            }

            payuResponse.responseStatus = postData
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            apiListener.onGetCardInformationResponse(payuResponse)
        }
    }
}
