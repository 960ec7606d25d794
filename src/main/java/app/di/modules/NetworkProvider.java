package app.di.modules;

import app.ondemand2.OnDemandZoneApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The zone API comes from an retrofit2.Retrofit passed straight to NetworkModule.
 */
public final class NetworkProvider implements Factory<OnDemandZoneApi> {
  public static OnDemandZoneApi provide(retrofit2.Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createOnDemandZoneApi(retrofit));
  }
}
