// Stand-in for Amplify's auth next steps: see stubs/com/amplifyframework/AmplifyException.kt.
package com.amplifyframework.auth.result.step

import com.amplifyframework.auth.AuthCodeDeliveryDetails

/**
 * Amplify has further sign-in steps, for MFA codes and custom challenges.
 */
enum class AuthSignInStep { CONFIRM_SIGN_IN_WITH_NEW_PASSWORD, RESET_PASSWORD, CONFIRM_SIGN_UP, DONE }

enum class AuthSignUpStep { CONFIRM_SIGN_UP_STEP, DONE }

enum class AuthResetPasswordStep { CONFIRM_RESET_PASSWORD_WITH_CODE, DONE }

data class AuthNextSignInStep(val signInStep: AuthSignInStep, val codeDeliveryDetails: AuthCodeDeliveryDetails?)

data class AuthNextSignUpStep(val signUpStep: AuthSignUpStep, val codeDeliveryDetails: AuthCodeDeliveryDetails?)

data class AuthNextResetPasswordStep(val resetPasswordStep: AuthResetPasswordStep, val codeDeliveryDetails: AuthCodeDeliveryDetails?)
