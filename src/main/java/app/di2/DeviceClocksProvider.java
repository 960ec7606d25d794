/*
 * Supplies DeviceClocks from AppModule with no inputs; get() and the static provide() both reach
 * the same null-checked call.
 */
package app.di2;

import app.time.DeviceClocks;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceClocksProvider implements Factory<DeviceClocks> {
  @Override
  public DeviceClocks get() {
    return provide();
  }

  public static DeviceClocks provide() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideDeviceClocks());
  }
}
