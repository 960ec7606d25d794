/*
 * Supplies two factory helpers: one falls back to a disabled PaymentMethodConfiguration when the
 * app provides none, the other builds a PaymentMethodsService by creating a
 * PaymentMethodsComponent from network, cache and session dependencies.
 */
package app.di6

import app.account4.UserSession
import app.media.MediaCacheService
import com.google.common.base.Optional
import offline.PaymentMethodsComponent
import offline.PaymentMethodsService
import payment2.PaymentMethodConfiguration
import okhttp3.OkHttpClient
import okhttp3.HttpUrl
import java.io.File

abstract class NetworkModule {

    companion object {

        /**
         * Optional.or returns the contained value when present; when it is absent the result is
         * PaymentMethodConfiguration(false).
         */
        fun resolveToggle(appProvidedToggle: Optional<PaymentMethodConfiguration>): PaymentMethodConfiguration =
            appProvidedToggle.or(PaymentMethodConfiguration(false))

        fun createApiService(
            baseEnvironmentUrl: HttpUrl,
            okHttpClient: OkHttpClient,
            okHttpMediaCache: MediaCacheService,
            userAccountRepository: UserSession,
            cacheDir: File
        ): PaymentMethodsService {
            // The component takes the client before the URL, unlike this method's parameter order;
            // it is created per call and not kept after the service is returned.
            return PaymentMethodsComponent.create(okHttpClient, baseEnvironmentUrl, okHttpMediaCache, userAccountRepository, cacheDir)
                .createPaymentMethodsService()
        }
    }
}
