package app.di.modules;

import journey.live.api.JourneyLiveApi;

/**
 * Depends only on an fv.t_2, like the other API factories here.
 */
public final class TrackerProvider implements sr.d_2<JourneyLiveApi> {
  public static JourneyLiveApi provide(fv.t_2 retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createJourneyLiveApi(retrofit));
  }
}
