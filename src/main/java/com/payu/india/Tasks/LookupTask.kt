/*
 * Reports a fixed "method not supported" response to the listener instead of calling any service.
 */
package com.payu.india.Tasks

import com.payu.india.Interfaces.LookupApiListener
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PostData

//This API will be removed in future
@Deprecated("This API will be removed in future", level = DeprecationLevel.WARNING)
class LookupTask(private var apiListener: LookupApiListener) {

    fun execute(config: PayuConfig) {

        val data = PayuResponse()
        val postData = PostData()
        // The listener is called at once within execute, and the config is ignored.
        postData.code = 5021
        postData.status = "method not supported"
        postData.result = "The \"LookupTask\" is deprecated right now."
        data.responseStatus = postData
        apiListener.onLookupApiResponse(data)
    }
}
