/*
 * Companion factory functions that build the media cache and the header interceptors.
 * provideOkHttpCache creates a MediaCache on cacheDir with a logger tagged OkHttpMediaCache, and
 * provideMediaCache exposes that same object as a UrlOpener.
 */
package app.media.di

import android.app.Application
import logging.LoggerFactory
import app.media.MediaCache
import app.media.MediaCacheService
import app.network.headers.AcceptLanguageInterceptor
import app.network.headers.AppPlatformInterceptor
import app.payment3.AppMetaData
import app.payment3.UrlOpener
import java.io.File

interface MediaCacheModule {
    companion object {
        fun provideOkHttpCache(
            cacheDir: File,
            apiMetaDataInterceptor: AppPlatformInterceptor
        ): MediaCacheService {
            return MediaCache(
                cacheDir = cacheDir,
                logger = LoggerFactory.create("OkHttpMediaCache"),
                apiMetaDataHeaderInterceptor = apiMetaDataInterceptor
            )
        }

        fun provideApiMetaDataInterceptor(appMetaData: AppMetaData) = AppPlatformInterceptor(appMetaData)

        fun provideAppInterceptor(application: Application) = AcceptLanguageInterceptor(application)

        /**
         * No new instance: the argument is returned as is, which compiles because
         * MediaCacheService is a UrlOpener.
         */
        fun provideMediaCache(okHttpMediaCache: MediaCacheService): UrlOpener = okHttpMediaCache
    }
}
