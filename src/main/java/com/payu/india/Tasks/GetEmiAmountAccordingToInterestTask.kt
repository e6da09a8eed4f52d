/*
 * Requests EMI amounts computed by interest through
 * PayUWebService.getEmiAmountAccordingToInterestRequest and hands them to a
 * GetEmiAmountAccordingToInterestApiListener. The raw response is attached before the branch, so
 * both outcomes carry it. The success branch then stores the model, and the error branch stores
 * the derived code and message.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.GetEmiAmountAccordingToInterestApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class GetEmiAmountAccordingToInterestTask(private var apiListener: GetEmiAmountAccordingToInterestApiListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getEmiAmountAccordingToInterestRequest(config) { responseModel, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()

            // Placing this ahead of the branch changes nothing, because neither branch touches
            // rawResponse.
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            if (errorString != null && errorString.isNotEmpty()) {
                postData.code = AndroidUtils().getErrorCode(errorString)
                postData.status = "ERROR"
                postData.result = errorString
            }else{
                payuResponse.payuEmiAmountAccordingToInterest = responseModel
                postData.code = 0
                // Result is left unset on success, so the data is found only in
                // payuEmiAmountAccordingToInterest.
                postData.status = "SUCCESS"
            }

            payuResponse.responseStatus = postData
            apiListener.onGetEmiAmountAccordingToInterestApiResponse(payuResponse)
        }
    }
}
