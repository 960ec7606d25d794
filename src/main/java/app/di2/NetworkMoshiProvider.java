package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A second com.squareup.moshi.Moshi source, separate from MoshiProvider, which goes through AppModule.
 */
public final class NetworkMoshiProvider implements Factory<com.squareup.moshi.Moshi> {
  public static com.squareup.moshi.Moshi provide() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMoshi());
  }
}
