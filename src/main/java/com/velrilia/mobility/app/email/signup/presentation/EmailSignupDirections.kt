/*
 * Builds the navigation action from email signup to the OTP step, with the email as its only
 * argument.
 */
package com.velrilia.mobility.app.email.signup.presentation

import androidx.navigation.NavDirections
import android.os.Bundle
import signup.CommonIds

internal class EmailSignupDirections private constructor() {
  internal companion object {
    fun toSignupOtp(email: String): NavDirections =
        ActionFromSignupEmailToSignupOtp(email)
  }

  private data class ActionFromSignupEmailToSignupOtp(
    val email: String
  ) : NavDirections {
    override val actionId: Int = CommonIds.action_from_signup_email_to_signup_otp

    /**
     * A new Bundle is built on every read, holding the email under "email".
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }
  }
}
