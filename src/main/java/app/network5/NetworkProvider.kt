/*
 * Builds the network stack by hand. provideMoshi gives a default Moshi, and provideRetrofit
 * combines a client, a base URL, that Moshi as the JSON converter and an RxJava2 call adapter.
 * provideApi then turns the resulting Retrofit into a LocalizationApi, so the calls run in that
 * order.
 */
package app.network5

import com.squareup.moshi.Moshi
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import localization2.LocalizationApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkProvider {
    fun provideApi(retrofit: Retrofit): LocalizationApi = retrofit.create(LocalizationApi::class.java)
    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        baseEnvironmentUrl: HttpUrl,
        moshi: Moshi
    ): Retrofit {
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseEnvironmentUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(SsgRxJava2CallAdapterFactory.create())
            .build()
    }
    fun provideMoshi(): Moshi {
        return Moshi.Builder().build()
    }
}
