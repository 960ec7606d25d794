/*
 * Turns an email and an immediate-request flag into NavDirections for action_otp, carrying both
 * values as Bundle arguments.
 */
package app.otp7

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import dk.velrilia.projects.dart.R

/**
 * Factory implementation of the [OtpScreenFactory] interface.
 */
class OtpScreenFactoryImpl : OtpScreenFactory {
    override fun createScreen(email: String, shouldImmediatelyRequestOtp: Boolean): NavDirections {
        return OtpScreen(email, shouldImmediatelyRequestOtp)
    }

    private class OtpScreen(private val email: String, 
                            private val shouldImmediatelyRequestOtp: Boolean) : NavDirections {

        override val actionId: Int = R.id.action_otp

        /**
         * This is a getter, so each read builds a fresh Bundle; the destination has to read the
         * values under these same keys.
         */
        override val arguments: Bundle
            get() = bundleOf(
                "email" to email,
                "shouldImmediatelyRequestOtp" to shouldImmediatelyRequestOtp
            )
    }
}
