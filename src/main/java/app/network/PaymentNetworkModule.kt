/*
 * Supplies the networking pieces for the payment-methods API. These are a Moshi instance with an
 * attribute-list adapter and null-safe RFC 3339 dates, a disk cache, a client that wraps the app
 * client with that cache, and a Retrofit built from them. Callers feed each provider's result into
 * the next and end with provideApi, which creates the API interface from the Retrofit.
 */
package app.network

import app.cache.network.withCache
import app.paymentmethods.api.PaymentMethodsApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.velrilia.mobility.app.paymentmethods.internal.api.AttributeListHashMapJsonAdapter
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import java.util.Date

object PaymentNetworkModule {
    fun provideApi(retrofit: Retrofit): PaymentMethodsApi {
        return retrofit.create(PaymentMethodsApi::class.java)
    }

    /**
     * Wrapping the date adapter in nullSafe means JSON nulls in Date fields decode to null instead
     * of failing.
     */
    fun provideMoshi(): Moshi {
        return Moshi.Builder()
            .add(AttributeListHashMapJsonAdapter())
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()
    }

    fun provideCachingClient(appOkHttpClient: OkHttpClient, cache: Cache): OkHttpClient {
        return appOkHttpClient.withCache(cache)
    }

    fun provideHttpCache(cacheDir: File): Cache {
        // The cache lives in its own subdirectory of cacheDir and is capped at CACHE_SSET_SIZE
        // bytes.
        return Cache(File(cacheDir, "http-cache-payment-methods"), CACHE_SSET_SIZE)
    }

    fun provideRetrofit(okHttpClient: OkHttpClient, baseUrl: HttpUrl, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(SsgRxJava2CallAdapterFactory.create())
            .build()

    /**
     * 1024 * 1024 * 2 = 2,097,152 bytes, that is 2 MiB.
     */
    private const val CACHE_SSET_SIZE: Long = 1024 * 1024 * 2
}
