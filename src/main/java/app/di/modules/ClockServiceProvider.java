package app.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns whatever MoshiProvider builds; the retrofit2.Retrofit factories here take it as com.squareup.moshi.Moshi.
 */
public final class ClockServiceProvider implements Factory<com.squareup.moshi.Moshi> {
  public static com.squareup.moshi.Moshi provide() {
    return Preconditions.checkNotNullFromProvides(MoshiProvider.INSTANCE.provideMoshi());
  }
}
