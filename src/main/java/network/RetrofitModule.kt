/*
 * Provider functions that assemble the network stack: a Moshi instance, a disk cache, an OkHttp
 * client wrapped with that cache, a Retrofit, and the API service created from that Retrofit. The
 * Retrofit is built from a client, a base URL and Moshi, with RxJava2 call adapters. Callers chain
 * them, since the client needs the cache, Retrofit needs a client and Moshi, and the service needs
 * Retrofit.
 */
package network

import app.cache.network.withCache
import app.mfc.MobileDorvoRioApi
import com.squareup.moshi.Moshi
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitModule {
    internal fun provideApiService(retrofit: Retrofit): MobileDorvoRioApi {
        return retrofit.create(MobileDorvoRioApi::class.java)
    }
    fun provideMoshi(): Moshi {
        return Moshi.Builder().build()
    }
    fun provideCachingClient(
        appOkHttpClient: OkHttpClient,
        cache: Cache
    ): OkHttpClient {
        return appOkHttpClient.withCache(cache)
    }
    fun provideHttpCache(
        cacheDir: File
    ): Cache {
        // 1024 * 1024 * 3 is 3,145,728 bytes, stored in its own http-cache-mfc subfolder of
        // cacheDir.
        return Cache(File(cacheDir, "http-cache-mfc"), 1024 * 1024 * 3)
    }
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        baseEnvironmentUrl: HttpUrl,
        moshi: Moshi
    ): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseEnvironmentUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }
}
