package app.di.modules;

import app.travel.stops.StopApi;

/**
 * StopApi depends only on the retrofit2.Retrofit passed in.
 */
public final class PaymentProvider implements sr.d_2<StopApi> {
  public static StopApi provide(retrofit2.Retrofit retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createStopApi(retrofit));
  }
}
