package provider

import app.cache.network.withCache
import app.di2.AppModule
import app.garvivio.GarviVioApi
import java.io.File
import okhttp3.Cache

/**
 * The component [ClientProvider.create] asks for (Dagger would generate it): the provider API reads its cached
 * answers back, so its client keeps them (withCache).
 */
internal object DaggerClientProvider {
    fun factory(): ClientProvider.ClientProviderBuilder = object : ClientProvider.ClientProviderBuilder {
        override fun create(okHttpClient: okhttp3.OkHttpClient, baseEnvironmentUrl: okhttp3.HttpUrl,
                            localizationService: localization.LocalizationService, cacheDir: File) = object : ClientProvider() {
            private val repository = provider.lookup.ProviderRepository(AppModule.provideRetrofit(
                okHttpClient.withCache(Cache(File(cacheDir, "http-cache-provider"), 5L * 1024 * 1024)), baseEnvironmentUrl, AppModule.provideMoshi())
                .create(GarviVioApi::class.java))
            override fun getRepository(): ProviderRepository = repository
        }
    }
}
