/*
 * Each call builds a PreferenceProductRepository from the given OkHttp client and base URL through
 * the ApiProvider factory.
 */
package networkclient

import app.inject.components.ApiProvider
import app.preferences.favorite.PreferenceProductRepository
import okhttp3.OkHttpClient
import okhttp3.HttpUrl

object ApiClientFactory {
    fun create(
        okHttpClient: OkHttpClient,
        baseUrl: HttpUrl
    ): PreferenceProductRepository {
        return ApiProvider.factory().create(okHttpClient, baseUrl).repository()
    }
}
