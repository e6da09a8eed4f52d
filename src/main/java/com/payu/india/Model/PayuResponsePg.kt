/*
 * The parse target that the reply parsers fill, with a new instance per reply, before its fields
 * are copied into the PayuResponse the app gets. Each parser sets only its own fields:
 * GetIbiboCodesParser sets the four card and bank lists, and GetPaymentRelatedDetails adds
 * storedCards on top of the checkout details. Its fields match PayuResponse's except for
 * quickPaySavedOption. It has no raw reply, status or error field, which the app-facing holder
 * adds.
 */
package com.payu.india.Model

import com.payu.india.Model.QuickPay.QuickPaySavedOption
import com.payu.india.Model.QuickPay.RecommendedOptions
import com.payu.india.Model.adsinformation.AdsInformationResponse
import kotlinx.serialization.Serializable

/**
 * What the parsers fill from a gateway reply; AndroidUtils.getPayuResponse copies it into the
 * PayuResponse the app gets. Every field is optional, so partial JSON decodes.
 */
@Serializable
class PayuResponsePg {
    /**
     * Every field defaults to null, so kotlinx.serialization treats each one as optional and a
     * reply lacking any of them still decodes instead of throwing MissingFieldException.
     */
    var storedCards: ArrayList<StoredCard>? = null
    var emi: ArrayList<Emi>? = null
    var ccemi: ArrayList<Emi>? = null
    var dcemi: ArrayList<Emi>? = null
    var cardlessemi: ArrayList<Emi>? = null
    var neftRtgs: ArrayList<PaymentDetails>? = null
    var noCostEMI: ArrayList<Emi>? = null
    /**
     * GetIbiboCodesParser always sets this field, along with debitCard, netBanks and cashCard, and
     * gives an empty list rather than null when the reply lacks that mode.
     */
    var creditCard: ArrayList<PaymentDetails>? = null
    var debitCard: ArrayList<PaymentDetails>? = null
    var netBanks: ArrayList<PaymentDetails>? = null
    var cashCard: ArrayList<PaymentDetails>? = null
    var ivr: ArrayList<PaymentDetails>? = null
    var ivrdc: ArrayList<PaymentDetails>? = null
    var paisaWallet: ArrayList<PaymentDetails>? = null
    var lazyPay: ArrayList<PaymentDetails>? = null
    var mealCard: ArrayList<PaymentDetails>? = null
    var cardInformation: CardInformation? = null
    var ifscCodeDetails: IFSCCodeDetails? = null
    var lookupDetails: LookupDetails? = null
    var taxSpecification: TaxSpecification? = null
    var payuOffer: ArrayList<PayuOffer>? = null
    var transactionDetailsList: ArrayList<TransactionDetails>? = null
    var offerDetailsList: ArrayList<PayuOffer>? = null
    var payuOfferDetails: PayuOfferDetails? = null
    var payuEmiAmountAccordingToInterest: HashMap<String, HashMap<String, PayuEmiAmountAccordingToInterest>>? = null
    var eligibleEmiBins: ArrayList<EligibleEmiBins>? = null
    var standingInstructions: ArrayList<PaymentDetails>? = null
    var siBankList: ArrayList<PaymentDetails>? = null
    var downIssuingBanks: ArrayList<String>? = null
    var tokenisedCardDetail: TokenisedCardDetail? = null
    var sodexoCardInfo: SodexoCardInfo? = null
    var merchantInfo: MerchantInfo? = null
    var upiSISupportedApps: ArrayList<String>? = null
    var upiSISupportedHandles: ArrayList<String>? = null
    var fetchofferDetails: FetchofferDetails? = null
    var validateOfferDetails: ValidateOfferDetails? = null
    var adsInformation: AdsInformationResponse? = null
    var bnpl: ArrayList<Bnpl>? = null
    var upi: Upi? = null
    var googleTez: Upi? = null
    var googleTezOmni: Upi? = null
    var genericIntent: Upi? = null
    var phonePe: PaymentDetails? = null
    var twid: PaymentDetails? = null
    var netBankingDownStatus: HashMap<String, Int>? = null
    var issuingBankStatus: HashMap<String, CardStatus>? = null
    /**
     * Copied into PayuResponse.savedOption; because the names differ, a field added here must also
     * be added there and mapped explicitly.
     */
    var quickPaySavedOption: ArrayList<QuickPaySavedOption>? = null
    var recommendedOptions: ArrayList<RecommendedOptions>? = null
    var payuResponseStatus: PostDataPg? = null
    var transactionInfoList: ArrayList<TransactionInfo>? = null
    var closedLoopWallet: ArrayList<PaymentDetails>? = null
}
