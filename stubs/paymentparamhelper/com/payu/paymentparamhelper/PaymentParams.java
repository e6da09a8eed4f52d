// Stand-in for the maker's separate payment-param helper library: this SDK calls no member of it.
package com.payu.paymentparamhelper;

public class PaymentParams {
}
