/*
 * Builds the navigation step from the signup profile screen to the signup email screen. It carries
 * the first and last name plus an optional zip code and msisdn, and puts them in an arguments
 * Bundle under fixed string keys.
 */
package com.velrilia.mobility.app.email.signup.profile.presentation

import android.os.Bundle
import androidx.navigation.NavDirections
import dk.velrilia.projects.dart.R

class SignupProfileActions {
    companion object SignupEmailActionFactory {
        fun createAction(
            firstName: String,
            lastName: String,
            zipCode: String?,
            msisdn: String?,
        ): NavDirections {
            return ActionFromSignupProfileToSignupEmail(
                firstName = firstName,
                lastName = lastName,
                zipCode = zipCode,
                msisdn = msisdn,
            )
        }
    }

    /**
     * Signup action from signup profile to signup email.
     */
    data class ActionFromSignupProfileToSignupEmail(
        val firstName: String,
        val lastName: String,
        val zipCode: String?,
        val msisdn: String?,
    ) : NavDirections {
        override val actionId: Int = R.id.action_from_signup_profile_to_signup_email

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("firstName", firstName)
                putString("lastName", lastName)
                putString("zipCode", zipCode)
                putString("msisdn", msisdn)
            }
    }
}
