package networkclient

import app.inject.components.ApiProvider
import app.preferences.favorite.PreferenceProductRepository
import pu.A_2
import pu.w

object ApiClientFactory {
    fun create(
        okHttpClient: A_2,
        baseUrl: w
    ): PreferenceProductRepository {
        // Each call creates a component from both arguments and keeps only its repository.
        return ApiProvider.factory().create(okHttpClient, baseUrl).repository()
    }
}
