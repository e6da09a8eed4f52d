package com.payu.india.Model

import kotlinx.serialization.Serializable

/** One bank code's entry of a getEmiAmountAccordingToInterest reply. */
@Serializable
class PayuEmiAmountAccordingToInterest
