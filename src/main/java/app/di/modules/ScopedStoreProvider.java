package app.di.modules;

import journey3.JourneyPlanService;

/**
 * Builds JourneyPlanService directly from the com.squareup.moshi.Moshi, okhttp3.OkHttpClient and okhttp3.HttpUrl, with no retrofit2.Retrofit argument.
 */
public final class ScopedStoreProvider implements sr.d_2<JourneyPlanService> {
  public static JourneyPlanService provide(com.squareup.moshi.Moshi moshi, okhttp3.OkHttpClient client, okhttp3.HttpUrl baseUrl) {
    return sr.g_2.e(NetworkModule.INSTANCE.provideRemoteApi(moshi, client, baseUrl));
  }
}
