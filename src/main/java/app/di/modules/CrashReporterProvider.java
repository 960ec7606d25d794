package app.di.modules;

import app.timetable.api.TripTimetableApi;

/**
 * The timetable API needs just an retrofit2.Retrofit, whatever its parameter is called.
 */
public final class CrashReporterProvider implements sr.d_2<TripTimetableApi> {
  public static TripTimetableApi provide(retrofit2.Retrofit attributeExtractor) {
    return sr.g_2.e(NetworkModule.INSTANCE.createTripTimetableApi(attributeExtractor));
  }
}
