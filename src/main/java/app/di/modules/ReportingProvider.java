package app.di.modules;

import app.trips.api.TripService;

/**
 * TripService is created from the given retrofit2.Retrofit and nothing else.
 */
public final class ReportingProvider implements sr.d_2<TripService> {
  public static TripService provide(retrofit2.Retrofit retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createTripService(retrofit));
  }
}
