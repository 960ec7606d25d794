/*
 * Builds the event API network stack. createMoshi and createHttpCache supply a JSON parser with
 * date and HTTP error adapters and a disk cache, and createRetrofit combines them with a client
 * copy. createEventApiService then builds the API from that Retrofit. The parameters fix the call
 * order: Moshi and cache come first, then Retrofit, then the service.
 */
package events

import com.squareup.moshi.Moshi
import app.event.api.EventApi
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import com.slack.eithernet.ApiResultCallAdapterFactory
import com.slack.eithernet.ApiResultConverterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import unnamed.HttpErrorJsonAdapterFactory
import java.io.File
import java.util.Date

object NetworkModule {
    fun createEventApiService(retrofit: Retrofit): EventApi {
        return retrofit.create(EventApi::class.java)
    }

    fun createRetrofit(
        okHttpClient: OkHttpClient,
        baseEnvironmentUrl: HttpUrl,
        moshi: Moshi,
        cache: Cache
    ): Retrofit {
        // newBuilder derives a new client that shares the original's connection pool and
        // dispatcher, so the cache is added without changing the client passed in.
        val cacheClient = okHttpClient.newBuilder()
            .cache(cache)
            .build()

        return Retrofit.Builder()
            .client(cacheClient)
            .baseUrl(baseEnvironmentUrl)
            .addCallAdapterFactory(ApiResultCallAdapterFactory)
            .addConverterFactory(ApiResultConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    fun createMoshi(): Moshi {
        return Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .add(HttpErrorJsonAdapterFactory)
            .build()
    }

    fun createHttpCache(cacheDir: File): Cache {
        val cacheName = "http-cache-event"
        // 1 MiB
        val cacheSize = 1024L * 1024
        // The cache lives in cacheDir/http-cache-event and is capped at 1,048,576 bytes.
        return Cache(File(cacheDir, cacheName), cacheSize)
    }
}
