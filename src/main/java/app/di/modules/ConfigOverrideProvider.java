/*
 * Combines a client and a cache through provideInterceptedHttpClient; a null result from the
 * module throws instead of being returned.
 */
package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigOverrideProvider implements Factory<okhttp3.OkHttpClient> {
  public static okhttp3.OkHttpClient provide(okhttp3.OkHttpClient token, okhttp3.Cache error) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideInterceptedHttpClient(token, error));
  }
}
