package app.di6

import app.account4.UserSession
import app.media.MediaCacheService
import ha.k_2
import offline.PaymentMethodsComponent
import offline.PaymentMethodsService
import payment2.PaymentMethodConfiguration
import pu.A_2
import pu.w
import java.io.File

abstract class NetworkModule {

    companion object {

        /**
         * PaymentMethodConfiguration(false) is the fallback handed to or when the app provides no
         * configuration.
         */
        fun resolveToggle(appProvidedToggle: k_2<PaymentMethodConfiguration>): PaymentMethodConfiguration =
            appProvidedToggle.or(PaymentMethodConfiguration(false))

        fun createApiService(
            baseEnvironmentUrl: w,
            okHttpClient: A_2,
            okHttpMediaCache: MediaCacheService,
            userAccountRepository: UserSession,
            cacheDir: File
        ): PaymentMethodsService {
            // PaymentMethodsComponent.create takes the client before the base URL, the reverse of
            // this method's parameter order.
            return PaymentMethodsComponent.create(okHttpClient, baseEnvironmentUrl, okHttpMediaCache, userAccountRepository, cacheDir)
                .createPaymentMethodsService()
        }
    }
}
