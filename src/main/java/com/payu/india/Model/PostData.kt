/*
 * Subclasses the paymentparamhelper PostData here as a kotlinx-serializable class that adds no
 * members.
 */
package com.payu.india.Model

import kotlinx.serialization.Serializable

@Serializable
class PostData : com.payu.paymentparamhelper.PostData()
