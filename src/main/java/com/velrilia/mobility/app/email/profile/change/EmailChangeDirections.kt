/*
 * Builds the action from the email-entry screen to its OTP step, with the entered email as the
 * sole bundle argument.
 */
package com.velrilia.mobility.app.email.profile.change

import android.os.Bundle
import emailchange.ConstraintIds
import androidx.navigation.NavDirections as NavigationDirections

class EmailChangeDirections {

    internal data class ToOtpAction(val email: String) : NavigationDirections {
        override val actionId: Int = ConstraintIds.actionFromEmailPasswordToOtp

        override val arguments: Bundle
            get() {
                // A new Bundle is built on each read, using the same "email" key as the
                // forgot-password directions.
                val bundle = Bundle()
                bundle.putString("email", email)
                return bundle
            }

        override fun toString(): String = "ActionFromEmailPasswordToOtp(email=$email)"
    }

    companion object {
        fun toOtpAction(email: String): NavigationDirections = ToOtpAction(email)
    }
}
