/*
 * Builds the networking objects by hand in dependency order. provideHttpCache feeds
 * provideCachedOkHttpClient, and that client plus provideMoshi feed provideRetrofit, whose
 * Retrofit yields the EvmeTraApi.
 */
package network.module

import app.evmetra.api.EvmeTraApi
import com.squareup.moshi.Moshi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import app.cache.network.StaleIfErrorInterceptor
import okhttp3.OkHttpClient
import okhttp3.Cache
import okhttp3.HttpUrl
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.io.File
import java.util.Date

object NetworkModule {

    /**
     * Parses and writes Date fields as RFC 3339 strings. nullSafe lets JSON null map to a null
     * Date instead of reaching the adapter.
     */
    fun provideMoshi(): Moshi {
        return com.squareup.moshi.Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()
    }

    internal fun provideAlertsService(retrofit: Retrofit): EvmeTraApi {
        return retrofit.create(EvmeTraApi::class.java)
    }

    /**
     * The Moshi converter handles request and response bodies. The RxJava2 adapter lets interface
     * methods return types such as Single.
     */
    fun provideRetrofit(okHttpClient: OkHttpClient, baseUrl: HttpUrl, moshi: Moshi): Retrofit {
        return retrofit2.Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * newBuilder keeps the given client's settings and adds only the cache and the interceptor,
     * leaving the original client unchanged.
     */
    fun provideCachedOkHttpClient(appOkHttpClient: OkHttpClient, cache: Cache): OkHttpClient {
        return appOkHttpClient.newBuilder().cache(cache).addInterceptor(StaleIfErrorInterceptor()).build()
    }

    fun provideHttpCache(cacheDir: File): Cache {
        val cacheCacheDir: File = File(cacheDir, "http-cache-rider-alerts")
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        val cacheSize = 5 * 1024 * 1024 // 5 MB
        return Cache(cacheCacheDir, cacheSize.toLong())
    }
}
