/*
 * Builds the ServerTimeSync that ServerTimeProviderProvider consumes from the Application and a
 * time.DeviceClocks via AppModule, rejecting a null result.
 */
package app.di2;

import android.app.Application;

import time.DeviceClocks;
import app.time.ServerTimeSync;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServerTimeSyncProvider implements Factory<ServerTimeSync> {
  public static ServerTimeSync provide(Application app, DeviceClocks deviceClocks) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideServerTimeSync(app, deviceClocks));
  }
}
