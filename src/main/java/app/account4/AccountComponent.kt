/*
 * Exposes an account repository, a user-id store and a UserSession event source. Instances are
 * built through a factory that takes an HTTP client, a base URL, a user-id holder and a pin flag.
 */
package app.account4

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

abstract class AccountComponent {

    abstract fun getRepository(): AccountRepository

    abstract fun getUserIdStore(): UserIdStore

    abstract fun getEventSource(): UserSession

    interface AccountComponentFactory {
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            userIdStorage: UserIdHolder,
            isPinSupported: Boolean
        ): AccountComponent
    }

    companion object {
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            userIdStorage: UserIdHolder,
            pinEnabledBuildTime: Boolean
        ): AccountComponent {
            // The four arguments go to DaggerAccountComponent's factory in order, so
            // pinEnabledBuildTime fills the isPinSupported slot.
            return DaggerAccountComponent
                .factory()
                .create(okHttpClient, baseEnvironmentUrl, userIdStorage, pinEnabledBuildTime)
        }
    }
}
