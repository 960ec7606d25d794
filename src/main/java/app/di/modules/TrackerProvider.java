package app.di.modules;

import journey.live.api.JourneyLiveApi;

/**
 * Depends only on an retrofit2.Retrofit, like the other API factories here.
 */
public final class TrackerProvider implements sr.d_2<JourneyLiveApi> {
  public static JourneyLiveApi provide(retrofit2.Retrofit retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createJourneyLiveApi(retrofit));
  }
}
