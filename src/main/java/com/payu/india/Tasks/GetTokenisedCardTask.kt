/*
 * Fetches the tokenised stored cards through PayUWebService and reports the result to the listener
 * given at construction. execute hands the config and a callback lambda to the web service, and
 * the lambda packs the parsed raw JSON, the card list and a PostData status into one PayuResponse.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.GetTokenisedCardApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData
import com.payu.india.Model.StoredCard
import com.payu.india.PayuWebService.PayUWebService

class GetTokenisedCardTask(private var apiListener: GetTokenisedCardApiListener) {

    fun execute(config: PayuConfig) {

        // Success or failure depends only on whether error is null or empty, and the card list is
        // attached only on success.
        val response =
                { responseModel: ArrayList<StoredCard>?, error: String?, responseString: String? ->
                    val payuResponse = PayuResponse()
                    val postData = PostData()
                    payuResponse.rawResponse =
                            AndroidUtils().getJsonObject(responseString)
                    if (error.isNullOrEmpty()) {
                        payuResponse.storedCards = responseModel
                        postData.code = 0
                        postData.status = "SUCCESS"
                        // The success message is read from the msg field of the parsed raw
                        // response.
                        postData.result = payuResponse.rawResponse.getString("msg")
                    } else {
                        postData.code = AndroidUtils().getErrorCode(error)
                        postData.status = "ERROR"
                        postData.result = error
                    }
                    payuResponse.responseStatus = (postData)
                    apiListener.onGetTokenisedCardResponse(payuResponse)
                }
        // The listener is called only from the callback, never directly by execute.
        PayUWebService.getTokenisedCardRequest(config, response)
    }

}
