package com.payu.india.PayUDataFetcher.PayUParser

import com.payu.india.Model.PayuResponsePg
import com.payu.india.Model.StoredCard

/**
 * Turns a payment_related_details_for_mobile_sdk reply into the merchant's payment options, under
 * "details" as get_checkout_details gives them, and the user's stored cards, under "user_cards" as
 * get_payment_instrument gives them.
 */
class GetPaymentRelatedDetails {
    fun <T> getParsedData(responseString: String): T? {
        val payuResponsePg = GetCheckoutDetailsParser().getParsedData<PayuResponsePg>(responseString) ?: PayuResponsePg()
        payuResponsePg.storedCards = GetTokenisedCardParser().getParsedData<ArrayList<StoredCard>>(responseString)
        return payuResponsePg as T
    }
}
