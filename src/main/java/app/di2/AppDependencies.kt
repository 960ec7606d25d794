/*
 * Supplies app-wide defaults: it returns the given API environment unchanged, builds an HTTP
 * logging interceptor at Level.NONE so nothing is logged, and exposes a ServerTimeSync under the
 * ServerTimeProvider type.
 */
package app.di2

import app.time.ServerTimeProvider
import app.time.ServerTimeSync
import environment.ApiEnvironment
import okhttp3.logging.HttpLoggingInterceptor

interface AppDependencies {

    companion object DependencyProviders {

        fun provideEnvironment(defaultEnv: ApiEnvironment): ApiEnvironment {
            return defaultEnv
        }

        fun provideDefaultMode(): HttpLoggingInterceptor {
            return HttpLoggingInterceptor().apply {
                level = okhttp3.logging.HttpLoggingInterceptor.Level.NONE
            }
        }

        /**
         * This compiles only because ServerTimeSync is a ServerTimeProvider, and the argument
         * itself is returned.
         */
        internal fun provideTimeService(tempoTimeService: ServerTimeSync): ServerTimeProvider =
            tempoTimeService
    }
}
