/*
 * Declares a component that exposes a PreferenceProductRepository, built by a factory taking the
 * HTTP client and the base URL; createFactory returns the Dagger-generated factory.
 */
package app.inject.components

import app.preferences.favorite.PreferenceProductRepository
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

interface ApiProvider {

    val service: PreferenceProductRepository

    interface ApiClientFactory {

        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
        ): ApiProvider
    }

    companion object {

        fun createFactory(): ApiClientFactory {
            return DaggerApiProvider.factory()
        }
    }
}
