/*
 * Fetches payment option codes through PayUWebService.getIbiboCodesRequest and delivers them to a
 * GetIbiboCodesApiListener. On success with a model, AndroidUtils().getPayuResponse builds a whole
 * new PayuResponse that replaces the empty one, which is why payuResponse is a var. Status and raw
 * response are set only afterwards, on whichever object survives.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.GetIbiboCodesApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class GetIbiboCodesTask(private var apiListener: GetIbiboCodesApiListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getIbiboCodesRequest(config) { responseModel, errorString, respoString ->
            var payuResponse = PayuResponse()
            val postData = PostData()

            if (errorString != null && errorString.isNotEmpty()) {
                postData.code = AndroidUtils().getErrorCode(errorString)
                postData.status = "ERROR"
                postData.result = errorString
            }else{
                // A null model keeps the empty PayuResponse but still reports SUCCESS.
                if (responseModel != null) {
                    // This replacement must come before responseStatus and rawResponse are
                    // assigned below, or those values would land on the discarded object.
                    payuResponse = AndroidUtils().getPayuResponse(responseModel)
                }
                postData.code = 0
                postData.status = "SUCCESS"
                postData.result = "Data fetched successfully, Stored card status: "
            }

            payuResponse.responseStatus = postData
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            apiListener.onGetIbiboCodesApiResponse(payuResponse)
        }
    }
}
