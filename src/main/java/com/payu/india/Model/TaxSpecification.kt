/*
 * Holds each payment mode's tax as text, one field per mode. Every field defaults to an empty
 * string and has a non-null type, so none is ever null, and a value must be parsed before any
 * arithmetic.
 */
package com.payu.india.Model

import kotlinx.serialization.Serializable

/** The tax the merchant's config gives for each payment mode. */
@Serializable
class TaxSpecification {
    var ccTaxValue: String = ""
    var dcTaxValue: String = ""
    var nbTaxValue: String = ""
    var upiTaxValue: String = ""
    var emiTaxValue: String = ""
    var cashTaxValue: String = ""
    var enachTaxValue: String = ""
    var lazypayTaxValue: String = ""
    var siTaxValue: String = ""
    var neftRtgsTaxValue: String = ""
    var mealCardTaxValue: String = ""
    var bnplTaxValue: String = ""
}
