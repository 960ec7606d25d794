/*
 * Builds the JSON and HTTP stack. Moshi gets place, hex color, Date and Priority adapters. That
 * Moshi is passed to the Retrofit converter, which also receives the given OkHttp client and base
 * URL. The Retrofit instance is then handed to providePlaceApi, so the parameters fix the call
 * order: Moshi first, then Retrofit, then the API.
 */
package app.di2

import app.norretor.place.PlaceAdapterFactory
import app.norretor.place.PlaceApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.velrilia.app.base.utils.HexColorAdapter
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import push.priority.Priority
import java.util.Date
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkModule {

    fun provideMoshi(): Moshi {
        // Date values go through the RFC 3339 adapter wrapped by nullSafe, so a JSON null becomes
        // a null Date and never reaches the adapter. Priority.UNKNOWN is handed to the enum
        // adapter built for Priority.
        return com.squareup.moshi.Moshi
            .Builder()
            .c(PlaceAdapterFactory())
            .a(HexColorAdapter())
            .b(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .b(
                Priority::class.java,
                EnumJsonAdapter.a(Priority::class.java).d(Priority.UNKNOWN)
            )
            .d()
    }

    fun providePlaceApi(retrofit: Retrofit): PlaceApi {
        return retrofit.b(PlaceApi::class.java)
    }

    fun provideRetrofit(
        okHttpClient: OkHttpClient,
        baseUrl: HttpUrl,
        moshi: Moshi
    ): Retrofit {
        // The moshi argument is passed to MoshiConverterFactory, and the call adapter comes from
        // SsgRxJava2CallAdapterFactory.create().
        return retrofit2.Retrofit.Builder()
            .d(baseUrl)
            .g(okHttpClient)
            .b(MoshiConverterFactory.g(moshi))
            .a(SsgRxJava2CallAdapterFactory.create())
            .e()
    }
}
