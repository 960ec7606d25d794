/*
 * Builds a Retrofit through AppModule from client, base URL and Moshi; NetworkRetrofitProvider
 * builds the same type through NetworkModule instead.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitProvider implements Factory<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient okHttpClient, okhttp3.HttpUrl baseUrl, com.squareup.moshi.Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideRetrofit(okHttpClient, baseUrl, moshi));
  }
}
