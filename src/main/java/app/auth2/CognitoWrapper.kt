/*
 * Lower-level Cognito operations as RxJava 2 Singles. They cover password and SSO sign-in, sign-up
 * with confirmation and code resend, reading and writing user attributes, password reset and
 * change, and clearing state. CognitoAuthImpl forwards part of its API here. Results come back as
 * app result types such as LoginResult or PasswordUpdateResult rather than library objects.
 */
package app.auth2

import com.gojuno.koptional.Optional
import android.app.Activity
import io.reactivex.Single
import st.e_2

interface CognitoWrapper {
    fun updateUserAttributes(attrs: CognitoUserAttributes): Single<AuthMethod>

    fun confirmSignIn(password: String): Single<PasswordChangeResult>
    fun signInWithSso(ssoProvider: MfaChoice, activity: Activity): Single<ChallengeStep>
    fun clear(): Single<ConfirmResult>
    fun signInWithPassword(email: String, password: String): Single<LoginResult>
    fun signUp(
        email: String,
        password: String,
        givenName: String?,
        familyName: String?,
        zipCode: String?,
        msisdn: String?
    ): Single<VerifyResult>

    fun getUserId(): Single<Optional<String>>

    /**
     * The attributes are wrapped in an Optional, so callers must handle the empty case.
     */
    fun getUserAttributes(): Single<Optional<CognitoUserAttributes>>
    fun confirmSignUp(email: String, otp: String): Single<ConfirmSignUpResult>

    @e_2
    fun resendSignUpCode(email: String): Single<SessionEvent>
    fun confirmResetPassword(email: String, newPassword: String, otp: String): Single<ConfirmResetPasswordResult>
    fun resetPassword(username: String): Single<SignUpEvent>
    fun changePassword(username: String, oldPassword: String, newPassword: String): Single<PasswordUpdateResult>
    fun signIn(email: String, password: String): Single<PasswordChangeResult>
}
