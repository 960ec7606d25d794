/*
 * Provides one entry point that gets a factory from OfflineModule and passes it the HTTP client,
 * base URL, UrlOpener, UserSession and cache directory unchanged. Callers then ask the returned
 * component for a PaymentMethodsService.
 */
package offline

import app.payment3.UrlOpener
import app.account4.UserSession
import java.io.File
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

abstract class PaymentMethodsComponent {

    abstract fun createPaymentMethodsService(): PaymentMethodsService

    companion object {
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            mediaCache: UrlOpener,
            userAccountRepository: UserSession,
            cacheDir: File
        ): PaymentMethodsComponent = OfflineModule
            .createFactory()
            .create(
                okHttpClient,
                baseEnvironmentUrl,
                mediaCache,
                userAccountRepository,
                cacheDir
            )

    }

    /**
     * Parameters are listed in the same order as the companion's create, which passes its
     * arguments by position.
     */
    interface Factory {
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            mediaCache: UrlOpener,
            userAccountRepository: UserSession,
            cacheDir: File
        ): PaymentMethodsComponent
    }

}
