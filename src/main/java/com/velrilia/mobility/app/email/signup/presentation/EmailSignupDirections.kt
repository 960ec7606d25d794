package com.velrilia.mobility.app.email.signup.presentation

import F2.s_2
import android.os.Bundle
import common.CommonIds

internal class EmailSignupDirections private constructor() {
  internal companion object {
    fun toSignupOtp(email: String): s_2 =
        ActionFromSignupEmailToSignupOtp(email)
  }

  /**
   * Action id is action_from_signup_email_to_signup_otp; each a() call returns a new Bundle
   * holding "email".
   */
  private data class ActionFromSignupEmailToSignupOtp(
    val email: String
  ) : s_2 {
    override fun b(): Int = CommonIds.action_from_signup_email_to_signup_otp

    override fun a(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        return result
    }
  }
}
