/*
 * Answers every execute call at once with a fixed "method not supported" status and code 5021,
 * without any network request. The listener is called synchronously before execute returns.
 */
package com.payu.india.Tasks

import com.payu.india.Interfaces.DeleteCvvApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData

/*This API will be removed in future*/
@Deprecated("This API will be removed in future")
class DeleteCvvTask(private var apiListener: DeleteCvvApiListener) {

    fun execute(config: PayuConfig)
    {
        val payuResponse = PayuResponse()
        val postData = PostData()

        postData.code = 5021
        postData.status = "method not supported"
        postData.result= "The \"DeleteCvvTask\" is deprecated right now."

        // No rawResponse is attached, unlike the tasks that call PayUWebService.
        payuResponse.responseStatus = postData

        apiListener.onDeleteCvvApiResponse(payuResponse)
    }
}
