package app.account4

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

abstract class AccountComponent {

    abstract val repository: AccountRepository

    abstract val userIdStore: UserIdStore

    abstract val eventSource: UserSession

    /**
     * The companion create passes pinEnabledBuildTime in the isPinSupported position.
     */
    interface AccountComponentFactory {
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            userIdStorage: DeviceClocks,
            isPinSupported: Boolean
        ): AccountComponent
    }

    companion object {
        /**
         * Each call builds a new component from the factory, so callers hold one instance to share
         * its repository and stores.
         */
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            userIdStorage: DeviceClocks,
            pinEnabledBuildTime: Boolean
        ): AccountComponent {
            return GfPresenterContract
                .factory()
                .create(okHttpClient, baseEnvironmentUrl, userIdStorage, pinEnabledBuildTime)
        }
    }
}
