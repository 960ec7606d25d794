/*
 * Builds the navigation action that opens the OTP-verification-required error with an email
 * argument. It uses a private-constructor holder with a companion factory method, and a
 * value-style `NavDirections` class whose equality and hash depend only on the email.
 */
package com.velrilia.mobility.app.email.login.presentation

import android.os.Bundle
import androidx.navigation.NavDirections
import app.common.CommonIds

class EmailLoginDirections private constructor() {

    companion object {

        /**
         * Returned as the `NavDirections` interface, so callers pass it straight to `navigate`
         * without knowing the concrete class.
         */
        fun newAction(email: String): NavDirections {
            return ErrorOtpVerificationRequiredAction(email)
        }

    }

    class ErrorOtpVerificationRequiredAction(private val email: String) : NavDirections {
        override val actionId: Int = CommonIds.actionToErrorOtpVerificationRequired

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("email", this.email)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorOtpVerificationRequiredAction) return false

            other as ErrorOtpVerificationRequiredAction

            // Two actions are equal exactly when their emails are equal; for example, two actions
            // for the same address compare equal and share a hash code.
            return this.email == other.email
        }

        override fun hashCode(): Int {
            return this.email.hashCode()
        }

        override fun toString(): String {
            return "ActionToErrorOtpVerificationRequired(email=" + this.email + ")"
        }

    }


}
