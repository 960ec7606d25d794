package app.di.modules;

import journey.live.api.JourneyFilterApi;

/**
 * Takes an retrofit2.Retrofit like the other API factories, and nothing else.
 */
public final class EventBusProvider implements sr.d_2<JourneyFilterApi> {
  public static JourneyFilterApi provide(retrofit2.Retrofit target) {
    return sr.g_2.e(NetworkModule.INSTANCE.createJourneyFilterApi(target));
  }
}
