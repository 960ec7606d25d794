// Stand-in for Amplify's auth category and value types (com.amplifyframework.auth): see
// stubs/com/amplifyframework/AmplifyException.kt. Each call is handed to the added plugin.
package com.amplifyframework.auth

import android.app.Activity
import android.content.Context
import com.amplifyframework.AmplifyException
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.AuthResetPasswordResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import org.json.JSONObject

/**
 * Every call here runs on the caller's thread and returns or throws, unlike Amplify's category,
 * which reports results to success and error callbacks.
 */
class AuthCategory {
    private var plugin: AWSCognitoAuthPlugin? = null

    internal fun addPlugin(plugin: AWSCognitoAuthPlugin?) {
        this.plugin = plugin
    }

    internal fun configure(plugins: JSONObject, context: Context) {
        val selected = plugin ?: throw AmplifyException("No auth plugin added.", "Call Amplify.addPlugin first.")
        selected.configure(plugins.getJSONObject(selected.pluginKey), context)
    }

    private val selectedPlugin: AWSCognitoAuthPlugin
        get() = plugin?.takeIf { it.isConfigured }
            ?: throw AuthException("Auth category is not configured.", "Call Amplify.configure first.")

    fun signUp(username: String, password: String, options: AuthSignUpOptions): AuthSignUpResult =
        selectedPlugin.signUp(username, password, options)
    fun confirmSignUp(username: String, code: String): AuthSignUpResult = selectedPlugin.confirmSignUp(username, code)
    fun resendSignUpCode(username: String): AuthCodeDeliveryDetails = selectedPlugin.resendSignUpCode(username)
    fun signIn(username: String, password: String): AuthSignInResult = selectedPlugin.signIn(username, password)
    fun confirmSignIn(challengeResponse: String): AuthSignInResult = selectedPlugin.confirmSignIn(challengeResponse)
    fun signInWithSocialWebUI(provider: AuthProvider, callingActivity: Activity): AuthSignInResult =
        selectedPlugin.signInWithSocialWebUI(provider, callingActivity)
    fun fetchAuthSession(): AuthSession = selectedPlugin.fetchAuthSession()
    fun fetchUserAttributes(): List<AuthUserAttribute> = selectedPlugin.fetchUserAttributes()
    fun updateUserAttributes(attributes: List<AuthUserAttribute>) = selectedPlugin.updateUserAttributes(attributes)
    fun resetPassword(username: String): AuthResetPasswordResult = selectedPlugin.resetPassword(username)
    fun confirmResetPassword(username: String, newPassword: String, confirmationCode: String) =
        selectedPlugin.confirmResetPassword(username, newPassword, confirmationCode)
    fun updatePassword(oldPassword: String, newPassword: String) = selectedPlugin.updatePassword(oldPassword, newPassword)
    fun signOut(): AuthSignOutResult = selectedPlugin.signOut()
}

/**
 * The recovery suggestion comes before the cause here, the reverse of Amplify's AuthException
 * constructor.
 */
open class AuthException(
    message: String,
    recoverySuggestion: String,
    cause: Throwable? = null
) : AmplifyException(message, cause, recoverySuggestion)

open class AuthSession(val isSignedIn: Boolean)

open class AuthSignOutResult

data class AuthCodeDeliveryDetails(val destination: String, val deliveryMedium: DeliveryMedium) {
    enum class DeliveryMedium { EMAIL, SMS, PHONE, UNKNOWN }
}

data class AuthUserAttributeKey private constructor(val keyString: String) {
    companion object {
        @JvmStatic fun email() = AuthUserAttributeKey("email")
        @JvmStatic fun givenName() = AuthUserAttributeKey("given_name")
        @JvmStatic fun familyName() = AuthUserAttributeKey("family_name")
        @JvmStatic fun phoneNumber() = AuthUserAttributeKey("phone_number")
        @JvmStatic fun custom(key: String) = AuthUserAttributeKey(if (key.startsWith("custom:")) key else "custom:$key")
        internal fun of(key: String) = AuthUserAttributeKey(key)
    }
}

data class AuthUserAttribute(val key: AuthUserAttributeKey, val value: String)

data class AuthProvider private constructor(val providerKey: String) {
    companion object {
        @JvmStatic fun apple() = AuthProvider("SignInWithApple")
        @JvmStatic fun facebook() = AuthProvider("Facebook")
        @JvmStatic fun google() = AuthProvider("Google")
    }
}
