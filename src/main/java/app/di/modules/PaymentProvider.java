package app.di.modules;

import app.travel.stops.StopApi;

/**
 * StopApi depends only on the fv.t_2 passed in.
 */
public final class PaymentProvider implements sr.d_2<StopApi> {
  public static StopApi provide(fv.t_2 retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createStopApi(retrofit));
  }
}
