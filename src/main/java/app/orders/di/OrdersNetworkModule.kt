/*
 * Factory functions for the orders network stack. They build a size-capped HTTP cache under the
 * cache directory, an OkHttp client derived from the app client with that cache, a Moshi instance
 * with date, map and enum adapters, and a Retrofit instance that yields the OrderApi. The
 * parameters set the order of calls: createHttpCache feeds createOrdersHttpClient. That client,
 * with createMoshi's result, feeds createRetrofit, whose Retrofit feeds createOrdersApi.
 */
package app.orders.di

import app.cache.network.withCache
import app.json.attribute.MapAdapterFactory
import app.orders.api.OrderApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.velrilia.mobility.app.orders.data.api.dto.PaymentMethodReferenceDTO
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import order.model.OrderStatus
import okhttp3.OkHttpClient
import okhttp3.Cache
import okhttp3.HttpUrl
import java.io.File
import java.util.Date
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Holds no state; every function builds a new object on each call.
 */
internal object OrdersNetworkModule {
    fun createRetrofit(okHttpClient: OkHttpClient, baseUrl: HttpUrl, moshi: Moshi): Retrofit {
        // Base URL, HTTP client, Moshi converter and RxJava2 call adapter
        return retrofit2.Retrofit.Builder()
            .d(baseUrl)
            .g(okHttpClient)
            .b(MoshiConverterFactory.g(moshi))
            .a(SsgRxJava2CallAdapterFactory.create())
            .e()
    }

    fun createOrdersApi(retrofit: Retrofit): OrderApi {
        return retrofit.b(OrderApi::class.java)
    }

    /**
     * Takes the app-wide client and the cache from createHttpCache; the result is the client
     * createRetrofit expects.
     */
    fun createOrdersHttpClient(appOkHttpClient: OkHttpClient, cache: Cache): OkHttpClient {
        return appOkHttpClient.withCache(cache)
    }

    fun createHttpCache(cacheDir: File): Cache {
        // Cache files go in the http-cache-orders subdirectory of cacheDir, so they are kept apart
        // from other caches in that directory.
        return Cache(File(cacheDir, "http-cache-orders"), HTTP_CACHE_MAX_SIZE)
    }

    // Enum adapters fall back to UNKNOWN for values they don't recognize
    fun createMoshi(): Moshi = Moshi.Builder()
        .b(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .c(MapAdapterFactory())
        .b(
            OrderStatus::class.java,
            EnumJsonAdapter.a(OrderStatus::class.java).d(OrderStatus.UNKNOWN)
        )
        .b(
            PaymentMethodReferenceDTO.PaymentMethodType::class.java,
            EnumJsonAdapter.a(PaymentMethodReferenceDTO.PaymentMethodType::class.java)
                .d(PaymentMethodReferenceDTO.PaymentMethodType.UNKNOWN)
        )
        .d()

    /**
     * 5 × 1024 × 1024 = 5,242,880, the size cap passed to Cache for the orders cache.
     */
    private const val HTTP_CACHE_MAX_SIZE = 5L * 1024L * 1024L
}
