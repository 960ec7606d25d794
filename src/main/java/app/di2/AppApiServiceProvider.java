package app.di2;

import app.welriro.service.AppApiService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns AppApiService through TravelApiModule's provideTravelApi, built on the given retrofit2.Retrofit.
 */
public final class AppApiServiceProvider implements Factory<AppApiService> {
  public static AppApiService provide(retrofit2.Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(TravelApiModule.INSTANCE.provideTravelApi(retrofit));
  }
}
