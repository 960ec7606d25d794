package app.di.modules;

import app.trips.api.TripService;

/**
 * TripService is created from the given fv.t_2 and nothing else.
 */
public final class ReportingProvider implements sr.d_2<TripService> {
  public static TripService provide(fv.t_2 retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createTripService(retrofit));
  }
}
