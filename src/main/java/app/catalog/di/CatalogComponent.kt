/*
 * Declares a component that exposes a preferences-backed catalog store, built from an HTTP client,
 * a base URL and two catalog sources. The companion create passes its four arguments, in the same
 * order, to the factory returned by CatalogComponentProvider.
 */
package app.catalog.di

import app.factory.PreferencesRepository
import catalog2.CatalogRepository2
import catalog2.CatalogSyncSource
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

internal abstract class CatalogComponent {

    abstract val catalogStore: PreferencesRepository

    interface Factory {
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            favoriteCatalogService: CatalogSyncSource,
            accordionCatalogService: CatalogRepository2
        ): CatalogComponent
    }

    companion object {
        fun create(
            okHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            favoriteCatalogService: CatalogSyncSource,
            accordionCatalogService: CatalogRepository2
        ): CatalogComponent {
            return CatalogComponentProvider.factory()
                .create(okHttpClient, baseEnvironmentUrl, favoriteCatalogService, accordionCatalogService)
        }
    }
}
