// Stand-in for Amplify's Cognito auth plugin (com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin):
// the device-side client of the user pool stand-in (CognitoUserPoolStandIn.kt). It keeps the signed-in
// user and a pending new-password challenge, like the plugin keeps its credential store.
package com.amplifyframework.auth.cognito

import android.app.Activity
import android.content.Context
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.AuthCodeDeliveryDetails
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthSignOutResult
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.cognito.exceptions.service.AliasExistsException
import com.amplifyframework.auth.cognito.exceptions.service.UserCancelledException
import com.amplifyframework.auth.cognito.result.AWSCognitoAuthSignOutResult
import com.amplifyframework.auth.exceptions.NotAuthorizedException
import com.amplifyframework.auth.exceptions.SignedOutException
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.AuthResetPasswordResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.auth.result.step.AuthNextResetPasswordStep
import com.amplifyframework.auth.result.step.AuthNextSignInStep
import com.amplifyframework.auth.result.step.AuthNextSignUpStep
import com.amplifyframework.auth.result.step.AuthResetPasswordStep
import com.amplifyframework.auth.result.step.AuthSignInStep
import com.amplifyframework.auth.result.step.AuthSignUpStep
import org.json.JSONObject

class AWSCognitoAuthPlugin {
    val pluginKey = "awsCognitoAuthPlugin"
    private val pool = CognitoUserPoolStandIn
    internal var isConfigured = false
        private set
    /**
     * Held only in memory, so a new process starts signed out, unlike the plugin, which keeps its
     * tokens on the device.
     */
    private var signedIn: CognitoUserPoolStandIn.User? = null
    private var pendingNewPassword: CognitoUserPoolStandIn.User? = null

    /**
     * Only PoolId and AppClientId are checked, and the context is not used.
     */
    internal fun configure(config: JSONObject, context: Context) {
        val userPool = config.optJSONObject("CognitoUserPool")?.optJSONObject("Default")
        if (userPool?.optString("PoolId").isNullOrEmpty() || userPool?.optString("AppClientId").isNullOrEmpty()) {
            throw AmplifyException("Missing CognitoUserPool PoolId or AppClientId.", "Check the auth configuration.")
        }
        isConfigured = true
    }

    /**
     * Delivery is always reported as EMAIL to the email attribute or the username, whereas the
     * service reports where it actually sent the code.
     */
    private fun email(user: CognitoUserPoolStandIn.User) =
        AuthCodeDeliveryDetails(user.attributes["email"] ?: user.username, AuthCodeDeliveryDetails.DeliveryMedium.EMAIL)

    internal fun signUp(username: String, password: String, options: AuthSignUpOptions): AuthSignUpResult {
        val user = pool.signUp(username, password, options.userAttributes)
        return AuthSignUpResult(false, AuthNextSignUpStep(AuthSignUpStep.CONFIRM_SIGN_UP_STEP, email(user)), user.sub)
    }

    @Synchronized
    internal fun confirmSignUp(username: String, code: String): AuthSignUpResult {
        try {
            pool.confirmSignUp(username, code)
        } catch (e: AliasExistsException) {
            // Signed in to change the phone number that held the confirmation back.
            signedIn = pool.heldBy(username)
            throw e
        }
        return AuthSignUpResult(true, AuthNextSignUpStep(AuthSignUpStep.DONE, null), null)
    }

    internal fun resendSignUpCode(username: String): AuthCodeDeliveryDetails =
        AuthCodeDeliveryDetails(pool.resendSignUpCode(username), AuthCodeDeliveryDetails.DeliveryMedium.EMAIL)

    @Synchronized
    internal fun signIn(username: String, password: String): AuthSignInResult {
        val user = pool.authenticate(username, password)
        return if (user.mustChangePassword) {
            pendingNewPassword = user
            AuthSignInResult(false, AuthNextSignInStep(AuthSignInStep.CONFIRM_SIGN_IN_WITH_NEW_PASSWORD, null))
        } else {
            signedIn = user
            AuthSignInResult(true, AuthNextSignInStep(AuthSignInStep.DONE, null))
        }
    }

    @Synchronized
    internal fun confirmSignIn(challengeResponse: String): AuthSignInResult {
        val user = pendingNewPassword ?: throw NotAuthorizedException("No sign-in challenge is pending.")
        pool.setNewPassword(user, challengeResponse)
        pendingNewPassword = null
        signedIn = user
        return AuthSignInResult(true, AuthNextSignInStep(AuthSignInStep.DONE, null))
    }

    /** The hosted web sign-in needs a browser and the identity provider: the stand-in has neither, so the user "cancels". */
    internal fun signInWithSocialWebUI(provider: AuthProvider, callingActivity: Activity): AuthSignInResult =
        throw UserCancelledException("The user cancelled the sign-in with ${provider.providerKey}: no web sign-in in this stand-in.")

    @Synchronized
    internal fun fetchAuthSession(): AuthSession {
        val user = signedIn ?: return AWSCognitoAuthSession(false,
            AuthSessionResult.failure(SignedOutException()), AuthSessionResult.failure(SignedOutException()))
        // The refresh token is just "refresh-" plus the user's sub, not one issued by the pool.
        return AWSCognitoAuthSession(true, AuthSessionResult.success(user.sub), AuthSessionResult.success(
            AWSCognitoUserPoolTokens(pool.token(user, "access"), pool.token(user, "id"), "refresh-" + user.sub)))
    }

    @Synchronized
    private fun currentUser() = signedIn ?: throw SignedOutException()

    internal fun fetchUserAttributes(): List<AuthUserAttribute> = pool.attributesOf(currentUser())

    internal fun updateUserAttributes(attributes: List<AuthUserAttribute>) = pool.updateAttributes(currentUser(), attributes)

    internal fun resetPassword(username: String): AuthResetPasswordResult {
        val destination = pool.resetPassword(username)
        return AuthResetPasswordResult(false, AuthNextResetPasswordStep(AuthResetPasswordStep.CONFIRM_RESET_PASSWORD_WITH_CODE,
            AuthCodeDeliveryDetails(destination, AuthCodeDeliveryDetails.DeliveryMedium.EMAIL)))
    }

    internal fun confirmResetPassword(username: String, newPassword: String, code: String) =
        pool.confirmResetPassword(username, newPassword, code)

    internal fun updatePassword(oldPassword: String, newPassword: String) {
        val user = currentUser()
        if (user.password != oldPassword) throw NotAuthorizedException("Incorrect username or password.")
        pool.setNewPassword(user, newPassword)
    }

    @Synchronized
    internal fun signOut(): AuthSignOutResult {
        signedIn = null
        pendingNewPassword = null
        return AWSCognitoAuthSignOutResult.CompleteSignOut
    }
}
