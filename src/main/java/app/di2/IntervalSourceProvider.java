package app.di2;

import bearing.SensorBearingProvider;
import timing.IntervalSource;

/**
 * Derived only from SensorBearingProvider; no other inputs are involved.
 */
public final class IntervalSourceProvider implements sr.d_2<IntervalSource> {
  public static IntervalSource provide(SensorBearingProvider sensorBearingProvider) {
    return sr.g_2.e(AppModule.Companion.provideIntervalSource(sensorBearingProvider));
  }
}
