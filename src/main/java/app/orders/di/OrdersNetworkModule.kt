package app.orders.di

import app.cache.network.withCache
import app.json.attribute.MapAdapterFactory
import app.orders.api.OrderApi
import com.velrilia.mobility.app.orders.data.api.dto.PaymentMethodReferenceDTO
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import order.model.OrderStatus
import pu.A_2
import pu.c_2
import pu.w
import java.io.File
import java.util.Date

internal object OrdersNetworkModule {
    fun createRetrofit(okHttpClient: A_2, baseUrl: w, moshi: sd.t_2): fv.t_2 {
        // Base URL, HTTP client, Moshi converter and RxJava2 call adapter
        return retrofit2.Retrofit.Builder()
            .d(baseUrl)
            .g(okHttpClient)
            .b(hv.a_2.g(moshi))
            .a(SsgRxJava2CallAdapterFactory.create())
            .e()
    }

    /**
     * Retrofit builds the OrderApi implementation from the interface's annotations at runtime.
     */
    fun createOrdersApi(retrofit: fv.t_2): OrderApi {
        return retrofit.b(OrderApi::class.java)
    }

    fun createOrdersHttpClient(appOkHttpClient: A_2, cache: c_2): A_2 {
        return appOkHttpClient.withCache(cache)
    }

    fun createHttpCache(cacheDir: File): c_2 {
        // Orders get their own subdirectory under cacheDir, so this cache and its size cap stay
        // apart from other caches there.
        return c_2(File(cacheDir, "http-cache-orders"), HTTP_CACHE_MAX_SIZE)
    }

    // Enum adapters fall back to UNKNOWN for values they don't recognize
    fun createMoshi(): sd.t_2 = com.squareup.moshi.Moshi.Builder()
        .b(Date::class.java, td.d_2().nullSafe())
        .c(MapAdapterFactory())
        .b(
            OrderStatus::class.java,
            td.a_2.a(OrderStatus::class.java).d(OrderStatus.UNKNOWN)
        )
        .b(
            PaymentMethodReferenceDTO.PaymentMethodType::class.java,
            td.a_2.a(PaymentMethodReferenceDTO.PaymentMethodType::class.java)
                .d(PaymentMethodReferenceDTO.PaymentMethodType.UNKNOWN)
        )
        .d()

    /**
     * 5 × 1024 × 1024 = 5,242,880, the size cap passed to c_2 for the orders cache.
     */
    private const val HTTP_CACHE_MAX_SIZE = 5L * 1024L * 1024L
}
