/*
 * Builds a Retrofit from a client, base URL and Moshi; checkNotNullFromProvides makes a null
 * Retrofit fail here rather than in a later API factory.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Fifth retrofit2.Retrofit factory, forwarding to provideTertiaryRetrofit in argument order.
 */
public final class RouterProvider implements Factory<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient client, okhttp3.HttpUrl handler, com.squareup.moshi.Moshi extractor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTertiaryRetrofit(client, handler, extractor));
  }
}
