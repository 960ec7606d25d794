/*
 * Implements CognitoAuthApi mostly by forwarding to a CognitoWrapper. Sign-up confirmation and
 * password sign-in are the exceptions: they call RxAmplify.Auth directly. Those two bridge
 * Amplify's RxJava 3 Single to the RxJava 2 Single the interface uses. Each maps a success through
 * one companion function and turns any upstream error into a result value through another, so
 * Amplify failures arrive as result values rather than onError. Error mapping first converts the
 * Throwable with mapError(), then picks a result for each AuthFailure subtype.
 */
package app.auth2

import com.gojuno.koptional.Optional
import android.app.Activity
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.auth.result.step.AuthSignUpStep
import com.amplifyframework.rx.RxAmplify
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.Single

class CognitoAuthImpl(private val cognitoWrapper: CognitoWrapper) : CognitoAuthApi {
    override fun updateAttributes(attrs: CognitoUserAttributes): Single<AuthMethod> {
        return cognitoWrapper.updateUserAttributes(attrs)
    }

    override fun signUp(
        email: String,
        password: String,
        givenName: String?,
        familyName: String?,
        zipCode: String?,
        msisdn: String?
    ): Single<VerifyResult> {
        return cognitoWrapper.signUp(
            email, password,
            givenName, familyName,
            zipCode, msisdn
        )
    }

    override fun getUserId(): Single<Optional<String>> {
        return cognitoWrapper.getUserId()
    }

    override fun confirmSignUp(
        email: String,
        otp: String
    ): Single<ConfirmSignUpResult> {
        // onErrorReturn sits downstream of map, so it also catches errors thrown by the map step.
        return RxJavaBridge.toV2Single(RxAmplify.Auth.confirmSignUp(email, otp))
            .map(::mapSignUpResult)
            .onErrorReturn(::mapSignUpError)
    }

    override fun signInWithSso(ssoProvider: MfaChoice, activity: Activity): Single<ChallengeStep> {
        return cognitoWrapper.signInWithSso(ssoProvider, activity)
    }

    override fun resendSignUpCode(email: String): Single<SessionEvent> {
        return cognitoWrapper.resendSignUpCode(email)
    }

    override fun signIn(email: String, password: String): Single<PasswordChangeResult> {
        // Example: an error that mapError() turns into NotAuthorized reaches subscribers as
        // Rejected.IncorrectUsernameOrPassword, carrying that failure's errorCode.
        return RxJavaBridge.toV2Single(RxAmplify.Auth.signIn(email, password))
            .map(::mapSignInResult)
            .onErrorReturn(::mapSignInError)
    }

    companion object {
        /**
         * Only a completed sign-up whose next step is DONE counts as success. Three other cases
         * map to SignUpGeneric: a completed result still at CONFIRM_SIGN_UP_STEP, a completed
         * result at any other step, and an incomplete result. The last two also log a warning
         * first.
         */
        private fun mapSignUpResult(authSignUpResult: AuthSignUpResult): ConfirmSignUpResult {
            return when (authSignUpResult.isSignUpComplete) {
                true -> when (authSignUpResult.nextStep.signUpStep) {
                    AuthSignUpStep.DONE -> ConfirmSignUpResult.Done
                    AuthSignUpStep.CONFIRM_SIGN_UP_STEP ->
                        ConfirmSignUpResult.SignUpFailure.SignUpGeneric
                    else -> {
                        logger.warn { "CognitoWrapper signUp don't know what to do with nextStep result=$authSignUpResult" }
                        ConfirmSignUpResult.SignUpFailure.SignUpGeneric
                    }
                }
                else -> {
                    logger.warn { "CognitoWrapper signUp don't know what to do with result=$authSignUpResult" }
                    ConfirmSignUpResult.SignUpFailure.SignUpGeneric
                }
            }
        }

        private fun mapSignUpError(it: Throwable): ConfirmSignUpResult {
            // The when has no else branch, so it checks every AuthFailure subtype: a new subtype
            // must be added here before this compiles. Any subtype without its own branch maps to
            // SignUpGeneric.
            return when (it.mapError()) {
                is AuthFailure.Network2 -> ConfirmSignUpResult.SignUpFailure.SignUpLimitReached
                is AuthFailure.OtpMismatch -> ConfirmSignUpResult.SignUpFailure.SignUpOtpMismatch
                is AuthFailure.OtpExpired -> ConfirmSignUpResult.SignUpFailure.SignUpOtpExpired
                is AuthFailure.NotAuthorized -> ConfirmSignUpResult.SignUpFailure.SignUpNetwork
                is AuthFailure.InvalidParameter,
                is AuthFailure.UserNotFound,
                is AuthFailure.UserExists,
                is AuthFailure.UserNotConfirmed,
                is AuthFailure.LimitReached,
                is AuthFailure.Other -> ConfirmSignUpResult.SignUpFailure.SignUpGeneric
            }
        }

        private fun mapSignInResult(authSignInResult: AuthSignInResult): PasswordChangeResult {
            logger.debug { "CognitoImpl.signin() authSigninResult=$authSignInResult" }
            // A signed-in result is reported as Unchanged. Any other result is logged at error
            // level, with an IllegalStateException attached for its stack trace, and reported as
            // Rejected.Mismatch.
            return when (authSignInResult.isSignedIn) {
                true -> PasswordChangeResult.Unchanged
                else -> {
                    "CognitoWrapper signIn don't know what to do with nextStep result=$authSignInResult".let {
                        logger.error(IllegalStateException(it)) { it }
                    }
                    PasswordChangeResult.Rejected.Mismatch
                }
            }
        }

        private fun mapSignInError(it: Throwable): PasswordChangeResult {
            // Binding the failure lets the NotAuthorized branch read its errorCode. Like the
            // sign-up mapper, this when covers every subtype, and each subtype without its own
            // branch becomes Rejected.Mismatch.
            return when (val failure = it.mapError()) {
                is AuthFailure.NotAuthorized -> {
                    PasswordChangeResult.Rejected.IncorrectUsernameOrPassword(failure.errorCode)
                }
                is AuthFailure.UserNotConfirmed -> PasswordChangeResult.Rejected.NotAllowed
                is AuthFailure.Network2 -> PasswordChangeResult.Rejected.Locked
                is AuthFailure.InvalidParameter,
                is AuthFailure.UserNotFound,
                is AuthFailure.UserExists,
                is AuthFailure.OtpExpired,
                is AuthFailure.OtpMismatch,
                is AuthFailure.LimitReached,
                is AuthFailure.Other -> PasswordChangeResult.Rejected.Mismatch
            }
        }
    }
}
