package app.di2;

import app.welriro.service.AppApiService;

/**
 * Returns AppApiService through TravelApiModule's provideTravelApi, built on the given retrofit2.Retrofit.
 */
public final class AppApiServiceProvider implements sr.d_2<AppApiService> {
  public static AppApiService provide(retrofit2.Retrofit retrofit) {
    return sr.g_2.e(TravelApiModule.INSTANCE.provideTravelApi(retrofit));
  }
}
