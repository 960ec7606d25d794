/*
 * Builds the navigation action from the forgot-password screen to the OTP step, carrying the
 * entered email as its only argument.
 */
package com.velrilia.mobility.app.email.password.forgot

import android.os.Bundle
import emailresources.CommonIds
import androidx.navigation.NavDirections as NavigationDirections

class EmailForgotPasswordDirections {

    internal data class ToOtpPasswordAction(val email: String) : NavigationDirections {
        override val actionId: Int = CommonIds.actionScreenEmailForgotPasswordToNavOtpForgotPassword

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read, so changing a returned bundle never changes
                // the stored email.
                val bundle = Bundle()
                bundle.putString("email", email)
                return bundle
            }

        override fun toString(): String = "ActionScreenEmailForgotPasswordToNavOtpForgotPassword(email=$email)"
    }

    companion object {
        fun toOtpPassword(email: String): NavigationDirections = ToOtpPasswordAction(email)
    }
}
