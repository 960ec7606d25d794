/*
 * Builds a Retrofit from an OkHttpClient, HttpUrl and Moshi; a null result from provideSsgRetrofit
 * becomes a NullPointerException here, before any API factory receives it.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Another retrofit2.Retrofit factory; its arguments go in order to provideSsgRetrofit.
 */
public final class SecondarySessionProvider implements Factory<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient strategy, okhttp3.HttpUrl action, com.squareup.moshi.Moshi attributeExtractor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSsgRetrofit(strategy, action, attributeExtractor));
  }
}
