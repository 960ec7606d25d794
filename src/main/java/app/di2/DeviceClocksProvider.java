package app.di2;

import app.time.DeviceClocks;

/**
 * No inputs; ServerTimeSyncProvider takes these clocks as an argument.
 */
public final class DeviceClocksProvider implements sr.d_2<DeviceClocks> {
  @Override
  public DeviceClocks get() {
    return provide();
  }

  public static DeviceClocks provide() {
    return sr.g_2.e(AppModule.Companion.provideDeviceClocks());
  }
}
