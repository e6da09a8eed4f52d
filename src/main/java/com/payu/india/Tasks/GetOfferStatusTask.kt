/*
 * Replies to every execute call with a fixed 5021 "method not supported" status and makes no
 * network call. The GetOfferStatusApiListener is invoked synchronously before execute returns, and
 * no raw response is set.
 */
package com.payu.india.Tasks

import com.payu.india.Interfaces.GetOfferStatusApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData

@Deprecated("This API will be removed in future")
class GetOfferStatusTask(private var apiListener: GetOfferStatusApiListener) {

    fun execute( config: PayuConfig) {
        val payuResponse = PayuResponse()
        val postData = PostData()

        postData.code = 5021
        postData.status = "method not supported"
        postData.result= "The \"GetOfferStatusTask\" is deprecated right now."

        payuResponse.responseStatus = postData

        apiListener.onGetOfferStatusApiResponse(payuResponse)
    }
}
