/*
 * Sends offer, ads, quick-pay and device-id requests through PayUWebService and turns each reply
 * into a PayuResponse for a listener. Each method first writes the environment string from
 * payuConfig into the request data. The offer and quick-pay methods also write the merchant key
 * held by this object. The data then goes to a PayUWebService call along with a response callback.
 * Calls that need a signature also pass a hashConversion lambda, which hands the parameter map to
 * the caller's HashGenerationListener and resumes with the signed map it returns. Nothing is sent
 * when the request or its data is null.
 */
package com.payu.india.Tasks

import com.payu.india.AndroidUtils.AndroidUtils
import com.payu.india.Interfaces.FetchAdsInformationApiListener
import com.payu.india.Interfaces.FetchOfferDetailsListener
import com.payu.india.Interfaces.GlobalVaultListener
import com.payu.india.Interfaces.HashGenerationListener
import com.payu.india.Interfaces.V2APITaskListener
import com.payu.india.Interfaces.ValidateOfferApiListener
import com.payu.india.Model.DeviceIdRequest
import com.payu.india.Model.FetchOfferApiRequest
import com.payu.india.Model.FetchofferDetails
import com.payu.india.Model.PayUStatusResponse
import com.payu.india.Model.PayuConfig
import com.payu.india.Model.PayuResponse
import com.payu.india.Model.PayuResponsePg
import com.payu.india.Model.PostData
import com.payu.india.Model.QuickPay.QuickPayRequest
import com.payu.india.Model.ValidateOfferDetails
import com.payu.india.Model.ValidateOfferRequest
import com.payu.india.Model.adsinformation.AdsApiRequest
import com.payu.india.Model.adsinformation.AdsImpressionApiRequest
import com.payu.india.Model.adsinformation.AdsInformationResponse
import com.payu.india.Model.adsinformation.AdsPayUIdApiRequest
import com.payu.india.Payu.PayuUtils
import com.payu.india.PayuWebService.PayUWebService

/**
 * The constructor sets key and payuConfig, and each call reads them. Only getOffers,
 * validateOffers and getQuickPayOptions read key, while every method reads payuConfig.environment.
 */
class V2ApiTask(private var key: String, private var payuConfig: PayuConfig) : V2APITaskListener {


    /**
     * The listener gets a PayuResponse holding the raw JSON and either the parsed
     * FetchofferDetails or the error text. Its status is a fresh PostData with no fields set.
     */
    override fun getOffers(fetchOfferApiRequest: FetchOfferApiRequest?, hashGenerationListener: HashGenerationListener?,
                           fetchOfferDetailsListener: FetchOfferDetailsListener?) {
        // The error string alone decides the outcome. Null or empty counts as success, so a blank
        // error with a null responseModel still lands in fetchofferDetails as null.
        val responseCallback: (responseModel: FetchofferDetails?, errorString: String?, respoString: String?) -> Unit = { responseModel, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            if (errorString.isNullOrEmpty()) {
                payuResponse.fetchofferDetails = responseModel
            } else {
                payuResponse.error = errorString
            }
            payuResponse.responseStatus = postData
            fetchOfferDetailsListener?.onFetchOfferDetailsResponse(payuResponse)
        }
        // The service supplies the map to sign and a continuation. That continuation runs only if
        // hashGenerationListener is non-null and invokes its callback with the signed map.
        val hashConversion: (HashMap<String, String>, (hashMap: HashMap<String, String>) -> Unit) -> Unit = { hashMap, hashImplementation ->
            hashGenerationListener?.generateSignature(hashMap) { hashMaps -> hashImplementation.invoke(hashMaps) }
        }
        // These fields are written before the service call so that the request built from data
        // carries them. If data is null, neither field is written and no request is sent.
        fetchOfferApiRequest?.data?.environment = PayuUtils().getEnvironmentString(payuConfig.environment)
        fetchOfferApiRequest?.data?.key = key
        fetchOfferApiRequest?.data?.let { PayUWebService.getFetchOfferDetailsRequest(it, responseCallback, hashConversion) }
    }

    /**
     * This follows the same flow as getOffers, for offer validation. rawResponse is set after the
     * model or error here, which changes nothing because the two are separate fields.
     */
    override fun validateOffers(validateOfferRequest: ValidateOfferRequest?, hashGenerationListener: HashGenerationListener?,
                                validateOfferApiListener: ValidateOfferApiListener?) {
        val responseCallback: (responseModel: ValidateOfferDetails?, errorString: String?, respoString: String?) -> Unit = { responseModel, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()
            if (errorString.isNullOrEmpty()) {
                payuResponse.validateOfferDetails = responseModel
            } else {
                payuResponse.error = errorString
            }
            payuResponse.responseStatus = postData
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            validateOfferApiListener?.onValiDateOfferResponse(payuResponse)
        }
        val hashConversion: (HashMap<String, String>, (hashMap: HashMap<String, String>) -> Unit) -> Unit = { hashMap, hashImplementation ->
            hashGenerationListener?.generateSignature(hashMap) { hashMaps -> hashImplementation.invoke(hashMaps) }
        }
        validateOfferRequest?.data?.environment = PayuUtils().getEnvironmentString(payuConfig.environment)
        validateOfferRequest?.data?.key = key
        validateOfferRequest?.data?.let { PayUWebService.getValidateOfferDetailsRequest(it, responseCallback, hashConversion) }
    }


    /**
     * There is no signing step and no key is written here. Success needs both an empty error and a
     * true "status" in the raw body. optBoolean yields false when the field is missing, so a body
     * lacking "status" is reported as ERROR.
     */
    override fun getAdsDetails(adsApiRequest: AdsApiRequest?, fetchAdsInformationApiListener: FetchAdsInformationApiListener?) {
        val responseCallback: (responseModel: AdsInformationResponse?, errorString: String?, respoString: String?) -> Unit = { responseModel, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            if (errorString.isNullOrEmpty() && payuResponse.rawResponse.optBoolean("status")) {
                payuResponse.adsInformation = responseModel
                // The code is set only on success, so on error it keeps whatever default PostData
                // has.
                postData.code = 0
                postData.status = "SUCCESS"
            } else {
                // A failure with no message in its body, such as a lost connection, keeps its error text.
                postData.result = payuResponse.rawResponse.optString("message", errorString)
                postData.status = "ERROR"
            }
            payuResponse.responseStatus = postData
            fetchAdsInformationApiListener?.onGetAdsInformationResponse(payuResponse)
        }

        adsApiRequest?.data?.environment = PayuUtils().getEnvironmentString(payuConfig.environment)
        adsApiRequest?.data?.let { PayUWebService.getFetchAdsInformationRequest(it, responseCallback) }
    }

    /**
     * No listener is taken, so the outcome is reduced to SUCCESS or the fixed text "Invalid
     * Request" and stays inside the callback. Any message from the server is not used.
     */
    override fun postAdsImpressionEvent(adsImpressionApiRequest: AdsImpressionApiRequest?) {
        val payuResponse = PayuResponse()
        val responseCallback: (responseModel: PayUStatusResponse?, errorString: String?, respoString: String?) -> Unit = { responseModel, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()
            if (errorString.isNullOrEmpty()) {
                postData.code = 0
                postData.status = "SUCCESS"
            } else {
                postData.result = "Invalid Request"
                postData.status = "ERROR"
            }
            payuResponse.responseStatus = postData
        }
        adsImpressionApiRequest?.data?.environment = PayuUtils().getEnvironmentString(payuConfig.environment)
        adsImpressionApiRequest?.data?.let { PayUWebService.getPostAdsImpressionRequest(it, responseCallback) }
    }

    override fun updateAdsPayUId(adsPayUIdApiRequest: AdsPayUIdApiRequest?) {
        // This works like the impression callback, but the error text is fixed at "Invalid
        // RequestID", whatever the server or transport reported.
        val responseCallback: (responseModel: PayUStatusResponse?, errorString: String?, respoString: String?) -> Unit = { responseModel, errorString, respoString ->
            val payuResponse = PayuResponse()
            val postData = PostData()

            if (errorString.isNullOrEmpty()) {
                postData.code = 0
                postData.status = "SUCCESS"
            } else {
                postData.result = "Invalid RequestID"
                postData.status = "ERROR"
            }
            payuResponse.responseStatus = postData
        }
        adsPayUIdApiRequest?.data?.environment = PayuUtils().getEnvironmentString(payuConfig.environment)
        adsPayUIdApiRequest?.data?.let { PayUWebService.getUpdatePayuIdRequest(it, responseCallback) }
    }

    /**
     * These quick-pay options are signed through hashConversion like the offer calls, and the
     * result goes to the vault listener.
     */
    override fun getQuickPayOptions(quickPayRequest: QuickPayRequest?, hashGenerationListener: HashGenerationListener?, globalVaultListener: GlobalVaultListener?) {
        val hashConversion: (HashMap<String, String>, (hashMap: HashMap<String, String>) -> Unit) -> Unit = { hashMap, hashImplementation ->
            hashGenerationListener?.generateSignature(hashMap) { hashMaps -> hashImplementation.invoke(hashMaps) }
        }
        val responseCallback: (response: PayuResponsePg?, error: String?, rawResponse: String?) -> Unit = { responseModel: PayuResponsePg?, errorString, respoString ->
            var payuResponse = PayuResponse()

            val postData = PostData()

            if (errorString.isNullOrEmpty()) {
                // On success with a model, payuResponse is replaced by the converted object. The
                // raw response and the status are attached after this step so that they land on
                // the object actually delivered.
                responseModel?.let {
                    payuResponse = AndroidUtils().getPayuResponse(it)
                }
                // This branch still reports SUCCESS when errorString is empty but responseModel is
                // null. The listener then gets a plain PayuResponse with only the raw response and
                // status filled in.
                postData.code = 0
                postData.status = "SUCCESS"
                postData.result = "Data fetched successfully"
            } else {
                // The code 5019 marks every quick-pay failure, while the error string passes
                // through unchanged as the result.
                postData.code = 5019
                postData.status = "ERROR"
                postData.result = errorString
            }
            payuResponse.rawResponse = AndroidUtils().getJsonObject(respoString)
            payuResponse.responseStatus = postData
            globalVaultListener?.onQuickPayResponse(payuResponse)
        }
        // The key is written alongside the environment so that the quick-pay request carries the
        // merchant identity held by this task.
        quickPayRequest?.data?.environment = PayuUtils().getEnvironmentString(payuConfig.environment)
        quickPayRequest?.data?.key = key
        quickPayRequest?.data?.let { PayUWebService.getFetchQuickPayRequest(it, responseCallback, hashConversion) }
    }


    /**
     * Only the environment is stamped here. There is no callback or listener, so completion is not
     * reported to the caller through this method.
     */
    override fun updateDeviceId(deviceIdRequest: DeviceIdRequest?) {
        deviceIdRequest?.data?.environment = PayuUtils().getEnvironmentString(payuConfig.environment)
        deviceIdRequest?.data?.let { PayUWebService.updateDeviceIdRequest(it) }
    }


}
