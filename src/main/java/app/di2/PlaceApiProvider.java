package app.di2;

import app.norretor.place.PlaceApi;

/**
 * Built from an fv.t_2 by NetworkModule, which also has its own provideRetrofit.
 */
public final class PlaceApiProvider implements sr.d_2<PlaceApi> {
  public static PlaceApi provide(fv.t_2 retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.providePlaceApi(retrofit));
  }
}
