/*
 * Builds the networking objects for the affiliate and notification-preferences APIs: a Moshi
 * instance, a disk cache applied to an existing OkHttp client, a Retrofit instance and the API
 * interfaces created from it. The providers chain by their parameters. The cache goes into the
 * cached client, a client goes into Retrofit, and the Retrofit instance goes into each API
 * provider.
 */
package app.network3

import account.affiliate2.AffiliateProgramApi
import account.affiliate2.NotificationPreferencesApi
import com.slack.eithernet.ApiResultCallAdapterFactory
import com.slack.eithernet.ApiResultConverterFactory
import app.cache.network.withCache
import auth.otp.MoshiProvider
import com.squareup.moshi.Moshi
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File
import java.lang.reflect.Type

object NetworkModule {
    fun provideAccountApi(retrofit: Retrofit): AffiliateProgramApi {
        return retrofit.create(AffiliateProgramApi::class.java)
    }

    fun provideHttpCache(cacheDir: File): Cache {
        // 5L * 1024 * 1024 = 5,242,880 bytes is the cache's maximum size, kept in its own
        // subdirectory of cacheDir.
        return Cache(File(cacheDir, "http-cache-account"), 5L * 1024 * 1024)
    }

    fun provideMoshi(): Moshi {
        return MoshiProvider.moshi
    }

    fun provideProfileApi(retrofit: Retrofit): NotificationPreferencesApi {
        return retrofit.create(NotificationPreferencesApi::class.java)
    }

    fun provideCachedClient(appOkHttpClient: OkHttpClient, cache: Cache): OkHttpClient {
        return appOkHttpClient.withCache(cache)
    }

    fun provideRetrofit(okHttpClient: OkHttpClient, baseUrl: HttpUrl, moshi: Moshi): Retrofit {
        // Retrofit asks converter factories in the order they were added and uses the first that
        // returns a converter, so the Unit handler must come before Moshi, which would otherwise
        // be asked to handle Unit.
        return Retrofit.Builder().baseUrl(baseUrl)
            .client(okHttpClient)
            .addCallAdapterFactory(ApiResultCallAdapterFactory)
            .addConverterFactory(ApiResultConverterFactory)
            .addConverterFactory(CloseBodyConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    // Handles endpoints declared to return Unit: the body is closed without being read.
    object CloseBodyConverterFactory : Converter.Factory() {
        object CloseBodyConverter : Converter<ResponseBody, Unit> {
            override fun convert(value: ResponseBody) {
                // Nothing is read, so any body content is discarded; closing releases the
                // response.
                value.close()
            }
        }

        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            // Returning null makes Retrofit try the next factory, so only Unit-typed responses
            // stop here.
            return if (type == Unit::class.java) CloseBodyConverter else null
        }
    }
}
