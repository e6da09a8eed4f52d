/*
 * Builds a JSON object of boolean request flags, where each flag set to true through Builder
 * appears as a key with value true and every other flag is left out. A caller chains Builder
 * setters, calls build() to copy the flags into a Usecase with read-only fields, then calls
 * prepareUseCaseJson to get the object. Because the Booleans are copied at construction, later
 * changes to the same Builder do not alter an already built Usecase.
 */
package com.payu.india.Model

import android.util.Log
import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is private, so instances come only from Builder.build().
 */
class Usecase private constructor(builder: Builder) {

    private val getAdditionalCharges: Boolean = builder.getAdditionalCharges
    private val getTaxSpecification: Boolean = builder.getTaxSpecification
    private val checkDownStatus: Boolean = builder.checkDownStatus
    private val getOfferDetails: Boolean = builder.getOfferDetails
    private val getExtendedPaymentDetails: Boolean = builder.getExtendedPaymentDetails
    private val checkCustomerEligibility: Boolean = builder.checkCustomerEligibility
    private val getMerchantDetails: Boolean = builder.getMerchantDetails
    private val getPaymentDetailsWithExtraFields: Boolean = builder.getPaymentDetailsWithExtraFields
    private val getSdkDetails: Boolean = builder.getSdkDetails

    /**
     * Only true flags produce keys, so with nothing set the result is an empty object; for
     * example, shouldCheckDownStatus(true) with shouldGetSdkDetails(true) gives
     * {"checkDownStatus":true,"getSdkDetails":true}.
     */
    fun prepareUseCaseJson(): JSONObject {
        val useCase = JSONObject()

        try {
            if (getAdditionalCharges)
                useCase.put("getAdditionalCharges", true)

            if (getTaxSpecification)
                useCase.put("getTaxSpecification", true)

            if (checkDownStatus)
                useCase.put("checkDownStatus", true)

            if (getOfferDetails)
                useCase.put("getOfferDetails", true)

            if (getExtendedPaymentDetails)
                useCase.put("getExtendedPaymentDetails", true)

            if (checkCustomerEligibility)
                useCase.put("checkCustomerEligibility", true)

            if (getMerchantDetails)
                useCase.put("getMerchantDetails", true)

            if (getPaymentDetailsWithExtraFields)
                useCase.put("getPaymentDetailsWithExtraFields", true)

            if (getSdkDetails)
                useCase.put("getSdkDetails", true)

        } catch (e: JSONException) {
            // If a put throws JSONException, the remaining flags are skipped and the object built
            // so far is still returned; the message is only logged, as an empty string when it is
            // null.
            Log.v("payu", e.localizedMessage ?: "")
        }
        return useCase
    }

    class Builder {

        /**
         * Every flag starts false, so a flag whose setter is never called is omitted from the
         * JSON.
         */
        internal var getAdditionalCharges: Boolean = false
        internal var getTaxSpecification: Boolean = false
        internal var checkDownStatus: Boolean = false
        internal var getOfferDetails: Boolean = false
        internal var getExtendedPaymentDetails: Boolean = false
        internal var checkCustomerEligibility: Boolean = false
        internal var getMerchantDetails: Boolean = false
        internal var getPaymentDetailsWithExtraFields: Boolean = false
        internal var getSdkDetails: Boolean = false

        /**
         * Each setter overwrites its flag, so calling one twice keeps the last value, and passing
         * false clears a flag set earlier.
         */
        fun shouldGetAdditionalCharges(getAdditionalCharges: Boolean): Builder {
            this.getAdditionalCharges = getAdditionalCharges
            return this
        }

        fun shouldGetExtendedPaymentDetails(getExtendedPaymentDetails: Boolean): Builder {
            this.getExtendedPaymentDetails = getExtendedPaymentDetails
            return this
        }

        fun shouldGetOfferDetails(getOfferDetails: Boolean): Builder {
            this.getOfferDetails = getOfferDetails
            return this
        }

        fun shouldCheckDownStatus(checkDownStatus: Boolean): Builder {
            this.checkDownStatus = checkDownStatus
            return this
        }

        fun shouldGetTaxSpecification(getTaxSpecification: Boolean): Builder {
            this.getTaxSpecification = getTaxSpecification
            return this
        }

        fun setCheckCustomerEligibility(checkCustomerEligibility: Boolean): Builder {
            this.checkCustomerEligibility = checkCustomerEligibility
            return this
        }

        fun shouldGetMerchantDetails(getMerchantDetails: Boolean): Builder {
            this.getMerchantDetails = getMerchantDetails
            return this
        }

        fun shouldGetPaymentDetailsWithExtraFields(getPaymentDetailsWithExtraFields: Boolean): Builder {
            this.getPaymentDetailsWithExtraFields = getPaymentDetailsWithExtraFields
            return this
        }

        fun shouldGetSdkDetails(getSdkDetails: Boolean): Builder {
            this.getSdkDetails = getSdkDetails
            return this
        }

        /**
         * Passes this Builder to the private constructor, which copies its flags; the same Builder
         * can then be changed and built again to make further instances.
         */
        fun build(): Usecase {
            return Usecase(this)
        }
    }
}
