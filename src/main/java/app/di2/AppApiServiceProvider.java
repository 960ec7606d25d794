package app.di2;

import app.welriro.service.AppApiService;

/**
 * Returns AppApiService through TravelApiModule's provideTravelApi, built on the given fv.t_2.
 */
public final class AppApiServiceProvider implements sr.d_2<AppApiService> {
  public static AppApiService provide(fv.t_2 retrofit) {
    return sr.g_2.e(TravelApiModule.INSTANCE.provideTravelApi(retrofit));
  }
}
