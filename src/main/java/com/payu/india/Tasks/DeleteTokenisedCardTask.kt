/*
 * Deletes a tokenised card through PayUWebService.getDeleteTokenisedCardRequest and reports the
 * outcome to a DeleteTokenisedCardApiListener. No card data is copied into the PayuResponse. The
 * caller learns the outcome only from responseStatus, whose result holds the server message on
 * success or the error string on failure, plus the raw JSON.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.DeleteTokenisedCardApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class DeleteTokenisedCardTask(private var apiListener: DeleteTokenisedCardApiListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getDeleteTokenisedCardRequest(config) { responseModel, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()

            if (errorString != null && errorString.isNotEmpty()) {
                postData.code = AndroidUtils().getErrorCode(errorString)
                postData.status = "ERROR"
                postData.result = errorString
            }else{
                postData.code = 0
                postData.status = "SUCCESS"
                // This is null when the model is null, so a success can arrive with no result
                // text.
                postData.result = responseModel?.message
            }

            payuResponse.responseStatus = postData
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            apiListener.onDeleteTokenisedCardResponse(payuResponse)
        }
    }
}
