package app.di.modules;

import app.ondemand2.OnDemandZoneApi;

/**
 * The zone API comes from an retrofit2.Retrofit passed straight to NetworkModule.
 */
public final class NetworkProvider implements sr.d_2<OnDemandZoneApi> {
  public static OnDemandZoneApi provide(retrofit2.Retrofit retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createOnDemandZoneApi(retrofit));
  }
}
