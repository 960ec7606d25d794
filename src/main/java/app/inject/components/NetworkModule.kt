/*
 * Builds the networking chain for PreferenceProductApi. A default Moshi instance backs Retrofit's
 * JSON converter, and the Retrofit object built from the given client and base URL then creates
 * the API proxy, so the calls go createMoshi, then createRetrofit, then createApi.
 */
package app.inject.components

import app.preferences.api.PreferenceProductApi
import com.squareup.moshi.Moshi
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkModule {

    fun createMoshi(): Moshi {
        val moshi = Moshi.Builder()
            .build()
        return moshi
    }

    fun createApi(
        retrofit: Retrofit,
    ): PreferenceProductApi {
        return retrofit.create(PreferenceProductApi::class.java)
    }

    /**
     * Retrofit rejects a base URL whose path does not end in '/', throwing
     * IllegalArgumentException when the builder is given one.
     */
    fun createRetrofit(
        okHttpClient: OkHttpClient,
        baseEnvironmentUrl: HttpUrl,
        moshi: Moshi,
    ): Retrofit = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(baseEnvironmentUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(SsgRxJava2CallAdapterFactory.create())
        .build()
}
