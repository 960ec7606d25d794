package app.di.modules;

import journey.live.api.JourneyLiveApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Depends only on an retrofit2.Retrofit, like the other API factories here.
 */
public final class TrackerProvider implements Factory<JourneyLiveApi> {
  public static JourneyLiveApi provide(retrofit2.Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createJourneyLiveApi(retrofit));
  }
}
