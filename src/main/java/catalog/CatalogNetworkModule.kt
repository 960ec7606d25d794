/*
 * Builds the catalog service's network stack in stages: a dedicated disk Cache, an OkHttpClient
 * wrapped with that cache, and a Moshi instance that decodes polymorphic catalog nodes and RFC
 * 3339 dates. A Retrofit combining client, base URL and Moshi comes next, then the CatalogApi
 * created from it. Each function takes the previous stage's result as a parameter, so callers must
 * build them in that order.
 */
package catalog

import app.cache.network.withCache
import app.catalog.model.CatalogNodeType
import app.catalog.validation.CatalogApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.velrilia.mobility.app.catalog.data.api.adapter.NodeTypeAdapter
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogFolderDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogGroupDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogItemDTO
import com.velrilia.mobility.app.catalog.data.api.dto.CatalogNodeDTO
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import java.util.Date

object CatalogNetworkModule {

    /**
     * Extends the shared app client through the withCache extension, so catalog calls can use
     * their own cache.
     */
    fun createHttpCache(appOkHttpClient: OkHttpClient, cache: Cache): OkHttpClient =
        appOkHttpClient.withCache(cache)

    // 10 MB cache dedicated to the catalog service
    fun createCacheDirectory(cacheDir: File): Cache =
        Cache(File(cacheDir, "http-cache-catalog"), 10L * 1024 * 1024)

    /**
     * PolymorphicJsonAdapterFactory picks the DTO subclass from each node's "type" field, matching
     * the GROUP, FOLDER and ITEM typeName values. No fallback is set, so an unregistered type
     * value fails decoding. nullSafe lets null Date fields decode to null.
     */
    fun createMoshi(): Moshi =
        Moshi.Builder()
            .add(NodeTypeAdapter())
            .add(
                PolymorphicJsonAdapterFactory.of(
                    CatalogNodeDTO::class.java,
                    "type"
                ).withSubtype(
                    CatalogGroupDTO::class.java,
                    CatalogNodeType.GROUP.typeName
                ).withSubtype(
                    CatalogFolderDTO::class.java,
                    CatalogNodeType.FOLDER.typeName
                ).withSubtype(
                    CatalogItemDTO::class.java,
                    CatalogNodeType.ITEM.typeName
                )
            )
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()

    /**
     * Response bodies are parsed with the given Moshi. RxJava2CallAdapterFactory.create() runs
     * calls on the subscribing thread, so callers pick the scheduler.
     */
    fun createRetrofit(
        okHttpClient: OkHttpClient,
        baseEnvironmentUrl: HttpUrl,
        moshi: Moshi
    ): Retrofit =
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseEnvironmentUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    /**
     * Retrofit generates the CatalogApi implementation from the interface's annotations, using the
     * converter and call adapter set above.
     */
    fun createCatalogApi(retrofit: Retrofit): CatalogApi =
        retrofit
            .create(CatalogApi::class.java)

}
