package app.di.modules;

import app.trips.api.TripService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * TripService is created from the given retrofit2.Retrofit and nothing else.
 */
public final class ReportingProvider implements Factory<TripService> {
  public static TripService provide(retrofit2.Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createTripService(retrofit));
  }
}
