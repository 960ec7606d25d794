package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * One of five retrofit2.Retrofit factories here; each calls a distinct NetworkModule method.
 */
public final class SessionSecondaryProvider implements Factory<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient token, okhttp3.HttpUrl attribute, com.squareup.moshi.Moshi replacement) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSecondaryRetrofit(token, attribute, replacement));
  }
}
