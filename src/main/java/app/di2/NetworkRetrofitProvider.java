/*
 * Builds a Retrofit through NetworkModule from client, base URL and Moshi; RetrofitProvider builds
 * the same type from the same three input types through AppModule.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkRetrofitProvider implements Factory<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient client, okhttp3.HttpUrl baseUrl, com.squareup.moshi.Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(client, baseUrl, moshi));
  }
}
