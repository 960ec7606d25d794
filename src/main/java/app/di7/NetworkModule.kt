/*
 * Builds the network stack in call order: createMoshi, then createRetrofit with that Moshi and an
 * OkHttp client, then createApi, which turns the Retrofit instance into a TopUpApi whose calls
 * return RxJava2 types.
 */
package app.di7

import com.squareup.moshi.Moshi
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import java.util.Date
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import topup.api.TopUpApi

object NetworkModule {
    fun createMoshi(): Moshi {
        // With nullSafe, a JSON null becomes a null Date instead of reaching the RFC 3339 parser.
        return Moshi.Builder()
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()
    }

    fun createRetrofit(okHttpClient: OkHttpClient, baseEnvironmentUrl: HttpUrl, moshi: Moshi): Retrofit {
        // Retrofit resolves relative endpoint paths against baseEnvironmentUrl and rejects a base
        // URL whose path does not end in '/'.
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseEnvironmentUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(SsgRxJava2CallAdapterFactory.create())
            .build()
    }

    fun createApi(retrofit: Retrofit): TopUpApi {
        return retrofit.create(TopUpApi::class.java)
    }
}
