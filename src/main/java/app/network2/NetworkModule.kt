/*
 * Dagger module that builds the network stack. A Moshi instance and a cache-wrapped OkHttp client
 * feed the Retrofit instance, which then creates the GarviVioApi service.
 */
package app.network2

import app.cache.network.withCache
import app.garvivio.GarviVioApi
import app.webview.WebViewNavigation
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.velrilia.ssg.retrofit2.adapter.rxjava2.SsgRxJava2CallAdapterFactory
import dagger.Module
import dagger.Provides
import java.io.File
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
object NetworkModule {

  @Provides
  fun provideApiService(retrofit: Retrofit): GarviVioApi {
    return retrofit.create(GarviVioApi::class.java)
  }

  @Provides
  fun provideMoshi(): Moshi {
    // Unknown WebViewNavigation values decode as UNKNOWN instead of failing the whole response.
    return Moshi.Builder()
        .add(WebViewNavigation::class.java, EnumJsonAdapter.create(WebViewNavigation::class.java)
            .withUnknownFallback(WebViewNavigation.UNKNOWN))
        .build()
  }

  @Provides
  fun provideOkHttpClient(
      appOkHttpClient: OkHttpClient,
      cache: Cache
  ): OkHttpClient {
    return appOkHttpClient.withCache(cache)
  }

  @Provides
  fun provideHttpCache(cacheDir: File): Cache {
    // The cache lives in its own subdirectory of the injected directory and is limited to 5 MiB.
    val cacheDirectory = File(cacheDir, "http-cache-provider")
    // 5 MB
    return Cache(cacheDirectory, 5L * 1024 * 1024)
  }

  @Provides
  fun provideRetrofit(okHttpClient: OkHttpClient,
                      baseEnvironmentUrl: HttpUrl,
                      moshi: Moshi): Retrofit {
    // Rx call adapting comes from the SsgRxJava2CallAdapterFactory, and JSON conversion uses the
    // Moshi instance above.
    return Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(baseEnvironmentUrl)
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(SsgRxJava2CallAdapterFactory.create())
        .build()
  }
}
