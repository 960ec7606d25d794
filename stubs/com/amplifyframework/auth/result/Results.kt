// Stand-in for Amplify's auth results: see stubs/com/amplifyframework/AmplifyException.kt.
package com.amplifyframework.auth.result

import com.amplifyframework.auth.AuthCodeDeliveryDetails
import com.amplifyframework.auth.result.step.AuthNextResetPasswordStep
import com.amplifyframework.auth.result.step.AuthNextSignInStep
import com.amplifyframework.auth.result.step.AuthNextSignUpStep

/**
 * Sign-in, sign-up and password-reset results, each with its next step.
 */
data class AuthSignInResult(val isSignedIn: Boolean, val nextStep: AuthNextSignInStep)

data class AuthSignUpResult(val isSignUpComplete: Boolean, val nextStep: AuthNextSignUpStep, val userId: String?)

data class AuthResetPasswordResult(val isPasswordReset: Boolean, val nextStep: AuthNextResetPasswordStep)
