/*
 * Supplies networking objects through plain factory functions on a companion object. The first
 * builds a default Moshi. The second builds a Retrofit that uses the given client and base URL,
 * decodes bodies with that Moshi, and adapts calls with the SSG coroutine adapter. The third
 * returns the preference API, preferring an injected override when one is present.
 */
package app.network.api

import api.preference.DorronoPreferenceApi
import com.google.common.base.Optional
import com.squareup.moshi.Moshi
import com.velrilia.ssg.retrofit2.adapter.coroutines.SsgCoroutinesResponseAdapterFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

interface NetworkModule {
    companion object {
        fun provideMoshi(): Moshi {
            return Moshi.Builder().build()
        }

        /**
         * Retrofit rejects a base URL whose path does not end in a slash.
         */
        fun provideRetrofit(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl, moshi: Moshi): Retrofit =
            Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseEnvironmentUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(SsgCoroutinesResponseAdapterFactory.create())
                .build()
        fun provideService(
            retrofit: Retrofit,
            override: Optional<DorronoPreferenceApi>,
        ): DorronoPreferenceApi {
            // Guava's Optional.or returns the override when present. The Retrofit service is still
            // created first, because the argument is evaluated eagerly.
            return override.or(retrofit.create(DorronoPreferenceApi::class.java))
        }
    }
}
