package app.evmetra

import app.di2.AppModule
import app.evmetra.api.EvmeTraApi
import app.evmetra.service.EvmeTraServiceImpl

/** The component [TorreNexComponent.create] asks for (Dagger would generate it): the alerts store over the app's Retrofit. */
internal object TorreNexComponentProvider {
    fun factory(): TorreNexComponent.Factory = object : TorreNexComponent.Factory {
        override fun create(okHttpClient: pu.A_2, baseEnvironmentUrl: pu.w, slqDriver: D3.d_2, localeObserver: app.payment3.LocaleSource,
                            cacheDir: java.io.File): TorreNexComponent = object : TorreNexComponent() {
            private val repository = EvmeTraServiceImpl(slqDriver,
                AppModule.provideRetrofit(okHttpClient, baseEnvironmentUrl, AppModule.provideMoshi()).create(EvmeTraApi::class.java), localeObserver)
            override fun repository(): TorreNexRepository = repository
        }
    }
}
