package app.di.modules;

import journey3.JourneyPlanService;

/**
 * Builds JourneyPlanService directly from the sd.t_2, pu.A_2 and pu.w, with no fv.t_2 argument.
 */
public final class ScopedStoreProvider implements sr.d_2<JourneyPlanService> {
  public static JourneyPlanService provide(sd.t_2 moshi, pu.A_2 client, pu.w baseUrl) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideRemoteApi(moshi, client, baseUrl));
  }
}
