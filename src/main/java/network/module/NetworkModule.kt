package network.module

import app.evmetra.api.EvmeTraApi
import fv.t_2
import gv.g_2
import hv.a_2
import app.cache.network.StaleIfErrorInterceptor
import pu.A_2
import pu.c_2
import pu.w
import td.d_2
import java.io.File
import java.util.Date

object NetworkModule {

    fun provideMoshi(): sd.t_2 {
        return com.squareup.moshi.Moshi.Builder()
            .add(Date::class.java, d_2().nullSafe()).build()
    }

    internal fun provideAlertsService(retrofit: t_2): EvmeTraApi {
        return retrofit.create(EvmeTraApi::class.java)
    }

    fun provideRetrofit(okHttpClient: A_2, baseUrl: w, moshi: sd.t_2): t_2 {
        return retrofit2.Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(a_2.create(moshi))
            .addCallAdapterFactory(g_2.create())
            .build()
    }

    fun provideCachedOkHttpClient(appOkHttpClient: A_2, cache: c_2): A_2 {
        return appOkHttpClient.newBuilder().cache(cache).addInterceptor(StaleIfErrorInterceptor()).build()
    }

    fun provideHttpCache(cacheDir: File): c_2 {
        // Its own subdirectory keeps this cache's files apart from anything else in cacheDir.
        val cacheCacheDir: File = File(cacheDir, "http-cache-rider-alerts")
        // 5 * 1024 * 1024 = 5,242,880 bytes.
        val cacheSize = 5 * 1024 * 1024 // 5 MB
        return c_2(cacheCacheDir, cacheSize.toLong())
    }
}
