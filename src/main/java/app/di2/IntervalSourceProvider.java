/*
 * Builds an IntervalSource from a SensorBearingProvider through AppModule's companion; a null
 * result throws NullPointerException before any consumer sees it.
 */
package app.di2;

import bearing.SensorBearingProvider;
import timing.IntervalSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntervalSourceProvider implements Factory<IntervalSource> {
  public static IntervalSource provide(SensorBearingProvider sensorBearingProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideIntervalSource(sensorBearingProvider));
  }
}
