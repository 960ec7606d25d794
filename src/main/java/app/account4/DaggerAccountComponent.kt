package app.account4

import api2.MoshiFactory
import api2.ProviderFactory
import api2.ServiceWithDepsFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/**
 * The account component (Dagger's generated name, written by hand): the account API on the app's
 * client and base URL, the repository over it, and the session seeded from the stored user id.
 */
class DaggerAccountComponent private constructor(
    okHttpClient: OkHttpClient,
    baseEnvironmentUrl: HttpUrl,
    private val userIdStorage: UserIdHolder,
    isPinSupported: Boolean
) : AccountComponent() {

    private val accountRepository: AccountRepository by lazy {
        val retrofit = ServiceWithDepsFactory.provideService(okHttpClient, baseEnvironmentUrl, MoshiFactory.provideMoshi())
        AccountRepositoryImpl(ProviderFactory.provideService(retrofit), isPinSupported)
    }

    /** Signed out when no user id is stored (a new install). */
    private val sessionStore = UserSessionStore(
        userIdStorage.get()?.let { UserSession.SessionState.LoggedIn(it) } ?: UserSession.SessionState.LoggedOut
    )

    /** Keeps the stored user id in step with the session, so a restart finds the same state. */
    private val userIdStore = object : UserIdStore {
        override fun storeUserId(userId: String) {
            userIdStorage.setUserId(userId)
            sessionStore.storeUserId(userId)
        }

        override fun clear() {
            userIdStorage.clear()
            sessionStore.clear()
        }
    }

    override fun getRepository(): AccountRepository = accountRepository

    override fun getUserIdStore(): UserIdStore = userIdStore

    override fun getEventSource(): UserSession = sessionStore

    private class Factory : AccountComponentFactory {
        override fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            userIdStorage: UserIdHolder,
            isPinSupported: Boolean
        ): AccountComponent = DaggerAccountComponent(okHttpClient, baseEnvironmentUrl, userIdStorage, isPinSupported)
    }

    companion object {
        fun factory(): AccountComponentFactory = Factory()
    }
}
