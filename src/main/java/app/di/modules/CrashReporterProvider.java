package app.di.modules;

import app.timetable.api.TripTimetableApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The timetable API needs just an retrofit2.Retrofit, whatever its parameter is called.
 */
public final class CrashReporterProvider implements Factory<TripTimetableApi> {
  public static TripTimetableApi provide(retrofit2.Retrofit attributeExtractor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createTripTimetableApi(attributeExtractor));
  }
}
