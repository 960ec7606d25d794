package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * One of two com.squareup.moshi.Moshi providers here; NetworkMoshiProvider builds another through NetworkModule.
 */
public final class MoshiProvider implements Factory<com.squareup.moshi.Moshi> {
  @Override
  public com.squareup.moshi.Moshi get() {
    return provide();
  }

  public static com.squareup.moshi.Moshi provide() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideMoshi());
  }
}
