package app.di.modules;

import journey3.JourneyPlanService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds JourneyPlanService directly from the com.squareup.moshi.Moshi, okhttp3.OkHttpClient and okhttp3.HttpUrl, with no retrofit2.Retrofit argument.
 */
public final class ScopedStoreProvider implements Factory<JourneyPlanService> {
  public static JourneyPlanService provide(com.squareup.moshi.Moshi moshi, okhttp3.OkHttpClient client, okhttp3.HttpUrl baseUrl) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRemoteApi(moshi, client, baseUrl));
  }
}
