/*
 * Builds a Retrofit from an OkHttpClient, HttpUrl and Moshi through provideAppRetrofit; a null
 * result throws, so no API factory receives a null Retrofit from here.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Another retrofit2.Retrofit factory; its arguments go in order to provideAppRetrofit.
 */
public final class TertiarySessionProvider implements Factory<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient action, okhttp3.HttpUrl notifier, com.squareup.moshi.Moshi transformIdGenerator) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAppRetrofit(action, notifier, transformIdGenerator));
  }
}
