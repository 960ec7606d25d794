package app.di.modules;

import app.travel.stops.StopApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * StopApi depends only on the retrofit2.Retrofit passed in.
 */
public final class PaymentProvider implements Factory<StopApi> {
  public static StopApi provide(retrofit2.Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createStopApi(retrofit));
  }
}
