/*
 * Holds ten boolean flags, each defaulting to true, in a data class that kotlinx.serialization can
 * encode and Android can parcel.
 */
package com.payu.india.Model.PayURequest

import com.payu.india.Interfaces.CommonParcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * The properties are var, so callers can switch off individual flags after construction.
 */
@Serializable
@Parcelize
data class PayUGetCheckoutDetailsParam(

    var getExtendedPaymentDetails : Boolean = true,
    var checkTaxSpecification : Boolean = true,
    var checkDownStatus : Boolean = true,
    var checkAdditionalCharges : Boolean = true,
    var checkOfferDetails : Boolean = true,
    var getPgIdForEachOption : Boolean = true,
    var checkCustomerEligibility : Boolean = true,
    var getMerchantDetails : Boolean = true,
    var getPaymentDetailsWithExtraFields : Boolean = true,
    var getSdkDetails : Boolean = true,
) : CommonParcelable()
