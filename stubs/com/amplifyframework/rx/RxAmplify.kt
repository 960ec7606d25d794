// Stand-in for Amplify's RxJava 3 bindings (com.amplifyframework:rxbindings): see
// stubs/com/amplifyframework/AmplifyException.kt. Each call runs the auth category call when subscribed.
package com.amplifyframework.rx

import android.app.Activity
import com.amplifyframework.auth.AuthCategory
import com.amplifyframework.auth.AuthCodeDeliveryDetails
import com.amplifyframework.auth.AuthProvider
import com.amplifyframework.auth.AuthSession
import com.amplifyframework.auth.AuthSignOutResult
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.auth.result.AuthResetPasswordResult
import com.amplifyframework.auth.result.AuthSignInResult
import com.amplifyframework.auth.result.AuthSignUpResult
import com.amplifyframework.core.Amplify
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface RxAuthCategoryBehavior {
    fun signUp(username: String, password: String, options: AuthSignUpOptions): Single<AuthSignUpResult>
    fun confirmSignUp(username: String, confirmationCode: String): Single<AuthSignUpResult>
    fun resendSignUpCode(username: String): Single<AuthCodeDeliveryDetails>
    fun signIn(username: String, password: String): Single<AuthSignInResult>
    fun confirmSignIn(challengeResponse: String): Single<AuthSignInResult>
    fun signInWithSocialWebUI(provider: AuthProvider, callingActivity: Activity): Single<AuthSignInResult>
    fun fetchAuthSession(): Single<AuthSession>
    fun fetchUserAttributes(): Single<List<AuthUserAttribute>>
    fun updateUserAttributes(attributes: List<AuthUserAttribute>): Single<List<AuthUserAttribute>>
    fun resetPassword(username: String): Single<AuthResetPasswordResult>
    fun confirmResetPassword(username: String, newPassword: String, confirmationCode: String): Completable
    fun updatePassword(oldPassword: String, newPassword: String): Completable
    fun signOut(): Single<AuthSignOutResult>
}

/**
 * Each call runs the category method on the thread that subscribes and blocks it until the method
 * returns, whereas Amplify's bindings wrap its callback-based calls.
 */
private class RxAuthCategory(private val auth: AuthCategory) : RxAuthCategoryBehavior {
    override fun signUp(username: String, password: String, options: AuthSignUpOptions) = Single.fromCallable { auth.signUp(username, password, options) }
    override fun confirmSignUp(username: String, confirmationCode: String) = Single.fromCallable { auth.confirmSignUp(username, confirmationCode) }
    override fun resendSignUpCode(username: String) = Single.fromCallable { auth.resendSignUpCode(username) }
    override fun signIn(username: String, password: String) = Single.fromCallable { auth.signIn(username, password) }
    override fun confirmSignIn(challengeResponse: String) = Single.fromCallable { auth.confirmSignIn(challengeResponse) }
    override fun signInWithSocialWebUI(provider: AuthProvider, callingActivity: Activity) =
        Single.fromCallable { auth.signInWithSocialWebUI(provider, callingActivity) }
    override fun fetchAuthSession() = Single.fromCallable { auth.fetchAuthSession() }
    override fun fetchUserAttributes() = Single.fromCallable { auth.fetchUserAttributes() }
    /**
     * Emits the attributes it was given, whereas Amplify's updateUserAttributes emits a map from
     * each attribute key to its update result.
     */
    override fun updateUserAttributes(attributes: List<AuthUserAttribute>) = Single.fromCallable { auth.updateUserAttributes(attributes); attributes }
    override fun resetPassword(username: String) = Single.fromCallable { auth.resetPassword(username) }
    override fun confirmResetPassword(username: String, newPassword: String, confirmationCode: String) =
        Completable.fromAction { auth.confirmResetPassword(username, newPassword, confirmationCode) }
    override fun updatePassword(oldPassword: String, newPassword: String) = Completable.fromAction { auth.updatePassword(oldPassword, newPassword) }
    override fun signOut() = Single.fromCallable { auth.signOut() }
}

object RxAmplify {
    @JvmField
    val Auth: RxAuthCategoryBehavior = RxAuthCategory(Amplify.Auth)
}
