/*
 * Declares the V2 calls an implementation carries out: fetching and validating offers, ads assets
 * and events, quick-pay options and device-id updates. Every parameter is nullable, so an
 * implementation decides how a missing request or listener is handled.
 */
package com.payu.india.Interfaces

import com.payu.india.Model.DeviceIdRequest
import com.payu.india.Model.FetchOfferApiRequest
import com.payu.india.Model.QuickPay.QuickPayRequest
import com.payu.india.Model.ValidateOfferRequest
import com.payu.india.Model.adsinformation.AdsApiRequest
import com.payu.india.Model.adsinformation.AdsImpressionApiRequest
import com.payu.india.Model.adsinformation.AdsPayUIdApiRequest

interface V2APITaskListener {
    fun getOffers(fetchOfferApiRequest: FetchOfferApiRequest?, hashGenerationListener: HashGenerationListener?, fetchOfferDetailsListener: FetchOfferDetailsListener?)
    fun validateOffers(validateOfferRequest: ValidateOfferRequest?, hashGenerationListener: HashGenerationListener?, validateOfferApiListener: ValidateOfferApiListener?)
    fun getAdsDetails(adsApiRequest: AdsApiRequest?, fetchAdsInformationApiListener: FetchAdsInformationApiListener?)
    /**
     * Like updateAdsPayUId and updateDeviceId, this takes no listener, so no reply reaches the app
     * through this interface.
     */
    fun postAdsImpressionEvent(adsImpressionApiRequest: AdsImpressionApiRequest?)
    fun updateAdsPayUId(adsPayUIdApiRequest: AdsPayUIdApiRequest?)
    /**
     * It follows the same shape as getOffers, with a HashGenerationListener for signing and a
     * separate listener for the result.
     */
    fun getQuickPayOptions(quickPayRequest: QuickPayRequest?, hashGenerationListener: HashGenerationListener?, globalVaultListener: GlobalVaultListener?)
    fun updateDeviceId(deviceIdRequest: DeviceIdRequest?)
}
