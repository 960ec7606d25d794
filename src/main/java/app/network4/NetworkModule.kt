/*
 * Builds the HTTP stack for the tickets API. The cache feeds the OkHttpClient, and that client
 * plus a Moshi instance and a base URL feed Retrofit, which then creates the TicketsApi proxy. So
 * callers must build these in that order. Each provider except provideMoshi builds a new object on
 * every call.
 */
package app.network4

import app.cache.network.withCache
import app.tickets.api.TicketsApi
import com.squareup.moshi.Moshi
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import wallet.model.MoshiProvider

object NetworkModule {

    fun provideHttpCache(cacheDir: File): Cache {
        val cacheDirectory = File(cacheDir, "http-cache-validation-codes")
        // OkHttp treats the second argument as a maximum size in bytes, so this cache is capped at
        // 1 MiB.
        return Cache(cacheDirectory, 1024 * 1024)
    }

    fun provideApi(retrofit: Retrofit): TicketsApi {
        return retrofit.create(TicketsApi::class.java)
    }

    fun provideMoshi(): Moshi {
        return MoshiProvider.get()
    }

    /**
     * Moshi parses response bodies. SsgRxJava2CallAdapterFactory lets API methods return RxJava2
     * types.
     */
    fun provideRetrofit(okHttpClient: OkHttpClient, baseUrl: HttpUrl, moshi: Moshi): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(SsgRxJava2CallAdapterFactory.create())
            .build()
    }

    fun provideOkHttpClient(appOkHttpClient: OkHttpClient, cache: Cache): OkHttpClient {
        return appOkHttpClient.withCache(cache)
    }
}
