/*
 * Declares one single-method callback interface per gateway call, each taking that call's
 * PayuResponse, so an app implements only the listeners of the calls it makes. Method names do not
 * always follow their interface's name, so an implementation has to override each method exactly
 * as it is spelled here.
 */
package com.payu.india.Interfaces

import com.payu.india.Model.PayuResponse

// Implemented by the app: each Task and V2ApiTask call reports its PayuResponse through one of these.

interface BinInfoApiListener {
    fun onBinInfoApiResponse(payuResponse: PayuResponse)
}

interface CheckBalanceListener {
    fun onCheckBalanceResponse(payuResponse: PayuResponse)
}

interface CheckOfferDetailsApiListener {
    fun onCheckOfferDetailsApiResponse(payuResponse: PayuResponse)
}

interface CheckoutDetailsListener {
    fun onCheckoutDetailsResponse(payuResponse: PayuResponse)
}

interface ConfigApiListener {
    fun onConfigApiResponse(payuResponse: PayuResponse)
}

interface DeleteCvvApiListener {
    fun onDeleteCvvApiResponse(payuResponse: PayuResponse)
}

interface DeleteTokenisedCardApiListener {
    fun onDeleteTokenisedCardResponse(payuResponse: PayuResponse)
}

interface EligibleBinsForEMIApiListener {
    fun onEligibleBinsForEMIApiResponse(payuResponse: PayuResponse)
}

/**
 * Passed to V2APITaskListener.getAdsDetails, and its method is named onGetAdsInformationResponse
 * rather than after the interface.
 */
interface FetchAdsInformationApiListener {
    fun onGetAdsInformationResponse(payuResponse: PayuResponse)
}

interface FetchIFSCDetailsListener {
    fun onIFSCDetailsReceived(payuResponse: PayuResponse)
}

/**
 * Passed to V2APITaskListener.getOffers, which also takes a HashGenerationListener.
 */
interface FetchOfferDetailsListener {
    fun onFetchOfferDetailsResponse(payuResponse: PayuResponse)
}

interface GetCardInformationApiListener {
    fun onGetCardInformationResponse(payuResponse: PayuResponse)
}

interface GetEmiAmountAccordingToInterestApiListener {
    fun onGetEmiAmountAccordingToInterestApiResponse(payuResponse: PayuResponse)
}

interface GetIbiboCodesApiListener {
    fun onGetIbiboCodesApiResponse(payuResponse: PayuResponse)
}

interface GetOfferStatusApiListener {
    fun onGetOfferStatusApiResponse(payuResponse: PayuResponse)
}

interface GetTokenisedCardApiListener {
    fun onGetTokenisedCardResponse(payuResponse: PayuResponse)
}

interface GetTokenisedCardDetailsApiListener {
    fun onTokenisedCardDetailsResponse(payuResponse: PayuResponse)
}

/**
 * Its single method is named onGetTransactionApiListener, and an implementation must override it
 * under that name.
 */
interface GetTransactionInfoApiListener {
    fun onGetTransactionApiListener(payuResponse: PayuResponse)
}

/**
 * Passed to V2APITaskListener.getQuickPayOptions, and the result arrives through
 * onQuickPayResponse.
 */
interface GlobalVaultListener {
    fun onQuickPayResponse(payuResponse: PayuResponse)
}

interface LookupApiListener {
    fun onLookupApiResponse(payuResponse: PayuResponse)
}

interface PaymentRelatedDetailsListener {
    fun onPaymentRelatedDetailsResponse(payuResponse: PayuResponse)
}

/**
 * Passed to V2APITaskListener.validateOffers, and implementations must match the spelling
 * onValiDateOfferResponse exactly.
 */
interface ValidateOfferApiListener {
    fun onValiDateOfferResponse(payuResponse: PayuResponse)
}

interface ValueAddedServiceApiListener {
    fun onValueAddedServiceApiResponse(payuResponse: PayuResponse)
}

interface VerifyPaymentApiListener {
    fun onVerifyPaymentResponse(payuResponse: PayuResponse)
}
