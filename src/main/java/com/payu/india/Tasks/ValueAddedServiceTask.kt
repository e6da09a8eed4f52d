/*
 * Fetches value-added-service data through PayUWebService and passes the outcome to the listener
 * as one PayuResponse, with a PostData status of code 0 and "SUCCESS" or an error code and
 * message.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.ValueAddedServiceApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.PayuWebService.PayUWebService

class ValueAddedServiceTask(private val apiListener: ValueAddedServiceApiListener) {

    fun execute(config: PayuConfig) {
        PayUWebService.getVASRequest(config) { responseModel, errorString, respoString ->
            var payuResponse = PayuResponse()
            val postData = PostData()


            // A null or empty error string counts as success, even when no response model arrives.
            if (errorString.isNullOrEmpty()) {

                // With a null model the response stays a fresh, empty PayuResponse that still gets
                // a status and raw reply.
                responseModel?.let {
                    payuResponse = AndroidUtils().getPayuResponse(it)
                }

                postData.code = 0
                postData.status = "SUCCESS"
                postData.result = "SUCCESS"
            } else {
                // The numeric code is worked out from the error text by AndroidUtils.
                postData.code = AndroidUtils().getErrorCode(errorString)
                postData.status = "ERROR"
                postData.result = errorString
            }

            payuResponse.responseStatus = postData
            // The raw reply is attached on both branches.
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            apiListener.onValueAddedServiceApiResponse(payuResponse)
        }
    }

}
