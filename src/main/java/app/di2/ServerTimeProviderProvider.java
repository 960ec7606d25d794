/*
 * Derives ServerTimeProvider from a ServerTimeSync, produced by ServerTimeSyncProvider, through
 * the AppDependencies singleton; a null result throws NullPointerException.
 */
package app.di2;

import app.time.ServerTimeProvider;
import app.time.ServerTimeSync;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServerTimeProviderProvider implements Factory<ServerTimeProvider> {
  public static ServerTimeProvider provide(ServerTimeSync serverTimeSync) {
    return Preconditions.checkNotNullFromProvides(AppDependencies.INSTANCE.provideServerTimeProvider(serverTimeSync));
  }
}
