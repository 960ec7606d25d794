package app.evmetra

import app.payment3.LocaleSource
import D3.d_2
import pu.A_2
import pu.w
import java.io.File

abstract class TorreNexComponent {

    /**
     * The repository is the only thing this component exposes.
     */
    abstract fun repository(): TorreNexRepository

    interface Factory {
        fun create(
            okHttpClient: A_2,
            baseEnvironmentUrl: w,
            slqDriver: d_2,
            localeObserver: LocaleSource,
            cacheDir: File
        ): TorreNexComponent
    }

    companion object {
        @Suppress("LongParameterList")
        fun create(
            okHttpClient: A_2,
            baseEnvironmentUrl: w,
            slqDriver: d_2,
            localeObserver: LocaleSource,
            appCacheDir: File
        ): TorreNexComponent {
            // Arguments are passed by position, so their order must match Factory.create;
            // appCacheDir fills the cacheDir slot.
            return TorreNexComponentProvider
                .factory()
                .create(okHttpClient, baseEnvironmentUrl, slqDriver, localeObserver, appCacheDir)
        }
    }
}
