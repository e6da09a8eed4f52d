/*
 * Holds a customer's email, phone number and user token, built through the nested Builder, which
 * turns each null input into an empty string, so a built object never holds null in these
 * nullable-typed fields.
 */
package com.payu.india.Model

class UserDetailsForOffer {

    val email: String?
    val phoneNo: String?
    val userToken: String?

    private constructor(builder: Builder) {
        this.email = builder.email
        this.phoneNo = builder.phoneNo
        this.userToken = builder.userToken
    }

    class Builder {

        internal var email: String = ""
        internal var phoneNo: String = ""
        internal var userToken: String = ""

        fun setEmail(email: String?): Builder {
            this.email = email ?: ""
            return this
        }

        fun setPhoneNo(phoneNo: String?): Builder {
            this.phoneNo = phoneNo ?: ""
            return this
        }

        fun setUserToken(userToken: String?): Builder {
            this.userToken = userToken ?: ""
            return this
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several objects.
         */
        fun build(): UserDetailsForOffer {
            return UserDetailsForOffer(this)
        }
    }
}
