package app.di2;

import app.time.ServerTimeProvider;
import app.time.ServerTimeSync;

/**
 * Derived from ServerTimeSync, through AppDependencies rather than AppModule.
 */
public final class ServerTimeProviderProvider implements sr.d_2<ServerTimeProvider> {
  public static ServerTimeProvider provide(ServerTimeSync serverTimeSync) {
    return sr.g_2.e(AppDependencies.INSTANCE.provideServerTimeProvider(serverTimeSync));
  }
}
