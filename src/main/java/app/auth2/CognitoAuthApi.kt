/*
 * Contract for Rx-based authentication covering sign-up and its confirmation code, password and
 * SSO sign-in, attribute updates and user-id lookup. Each call returns a single domain result
 * instead of library types.
 */
package app.auth2

import com.gojuno.koptional.Optional
import android.app.Activity
import io.reactivex.Single

interface CognitoAuthApi {
    fun updateAttributes(attrs: CognitoUserAttributes): Single<AuthMethod>
    fun signUp(
        email: String,
        password: String,
        givenName: String?,
        familyName: String?,
        zipCode: String?,
        msisdn: String?
    ): Single<VerifyResult>

    fun getUserId(): Single<Optional<String>>
    fun confirmSignUp(
        email: String,
        otp: String
    ): Single<ConfirmSignUpResult>

    /**
     * SSO sign-in needs the calling Activity, and the provider is passed as an MfaChoice.
     */
    fun signInWithSso(ssoProvider: MfaChoice, activity: Activity): Single<ChallengeStep>
    fun resendSignUpCode(email: String): Single<SessionEvent>
    fun signIn(email: String, password: String): Single<PasswordChangeResult>
}
