/*
 * Requests a card balance through PayUWebService.getCheckBalanceRequest and reports it to a
 * CheckBalanceListener, wrapped in a PayuResponse. The callback picks the error or success shape
 * from errorString alone. It then attaches the status and the raw response before notifying the
 * listener once per callback.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.CheckBalanceListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class CheckBalanceTask(private var apiListener: CheckBalanceListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getCheckBalanceRequest(config) { responseModel, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()

            if (errorString != null && errorString.isNotEmpty()) {
                postData.code = AndroidUtils().getErrorCode(errorString)
                postData.status = "ERROR"
                postData.result = errorString
            }else{
                // The whole model is stored unchanged as sodexoCardInfo, and result stays unset on
                // success.
                payuResponse.sodexoCardInfo = responseModel
                postData.code = 0
                postData.status = "SUCCESS"
            }

            payuResponse.responseStatus = postData
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            apiListener.onCheckBalanceResponse(payuResponse)
        }
    }
}
