package app.di2;

import app.norretor.place.PlaceApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Built from an retrofit2.Retrofit by NetworkModule, which also has its own provideRetrofit.
 */
public final class PlaceApiProvider implements Factory<PlaceApi> {
  public static PlaceApi provide(retrofit2.Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePlaceApi(retrofit));
  }
}
