package app.di.modules;

import journey.live.api.JourneyFilterApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Takes an retrofit2.Retrofit like the other API factories, and nothing else.
 */
public final class EventBusProvider implements Factory<JourneyFilterApi> {
  public static JourneyFilterApi provide(retrofit2.Retrofit target) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createJourneyFilterApi(target));
  }
}
