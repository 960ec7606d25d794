package app.di2;

import android.app.Application;

import time.DeviceClocks;
import app.time.ServerTimeSync;

/**
 * Combines Application with DeviceClocks; ServerTimeProviderProvider builds on the result.
 */
public final class ServerTimeSyncProvider implements sr.d_2<ServerTimeSync> {
  public static ServerTimeSync provide(Application app, DeviceClocks deviceClocks) {
    return sr.g_2.e(AppModule.Companion.provideServerTimeSync(app, deviceClocks));
  }
}
