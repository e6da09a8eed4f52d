/*
 * Exposes the paymentparamhelper PaymentParams under this model package and adds no members.
 */
package com.payu.india.Model

class PaymentParams : com.payu.paymentparamhelper.PaymentParams()
