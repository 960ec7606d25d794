/*
 * Builds CatalogComponent instances by hand. Each create call wires a fresh Retrofit stack into a
 * favourite-product service and wraps it, with the two catalog sources it is given, into one
 * store.
 */
package app.catalog.di

import app.factory.PreferencesRepositoryImpl
import app.inject.components.NetworkModule
import app.preferences.favorite.FavoriteProductServiceImpl
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

/** The component [CatalogComponent.create] asks for (Dagger would generate it): the favourites store over the favourite-products API. */
internal object CatalogComponentProvider {
    /**
     * Each call returns a new factory object, and the factory keeps no state of its own.
     */
    fun factory(): CatalogComponent.Factory = object : CatalogComponent.Factory {
        override fun create(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl, favoriteCatalogService: catalog2.CatalogSyncSource,
                            accordionCatalogService: catalog2.CatalogRepository2): CatalogComponent = object : CatalogComponent() {
            // A new Moshi, Retrofit and API instance is made for each create call. okHttpClient
            // and baseEnvironmentUrl decide where the favourite-product requests go.
            override val catalogStore = PreferencesRepositoryImpl(
                FavoriteProductServiceImpl(NetworkModule.createApi(NetworkModule.createRetrofit(okHttpClient, baseEnvironmentUrl, NetworkModule.createMoshi()))),
                favoriteCatalogService, accordionCatalogService)
        }
    }
}
