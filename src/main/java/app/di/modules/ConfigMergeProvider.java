package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Both input and output are okhttp3.OkHttpClient; ConfigOverrideProvider has the same signature but calls
 * another module method.
 */
public final class ConfigMergeProvider implements Factory<okhttp3.OkHttpClient> {
  public static okhttp3.OkHttpClient provide(okhttp3.OkHttpClient strategy, okhttp3.Cache trailId) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCachedHttpClient(strategy, trailId));
  }
}
