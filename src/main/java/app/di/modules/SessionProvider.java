/*
 * Forwards a client, base URL and Moshi to provideRetrofit in that order; a null Retrofit from the
 * module throws immediately.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvider implements Factory<retrofit2.Retrofit> {
  public static retrofit2.Retrofit provide(okhttp3.OkHttpClient policy, okhttp3.HttpUrl token, com.squareup.moshi.Moshi transformId) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(policy, token, transformId));
  }
}
