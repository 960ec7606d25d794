package app.di.modules;

import app.booking.api.JourneyBookingApi;

/**
 * Needs only an fv.t_2; nothing here picks which fv.t_2 factory supplies it.
 */
public final class ServiceHolderProvider implements sr.d_2<JourneyBookingApi> {
  public static JourneyBookingApi provide(fv.t_2 retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createJourneyBookingApi(retrofit));
  }
}
