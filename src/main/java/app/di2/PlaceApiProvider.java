package app.di2;

import app.norretor.place.PlaceApi;

/**
 * Built from an retrofit2.Retrofit by NetworkModule, which also has its own provideRetrofit.
 */
public final class PlaceApiProvider implements sr.d_2<PlaceApi> {
  public static PlaceApi provide(retrofit2.Retrofit retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.providePlaceApi(retrofit));
  }
}
