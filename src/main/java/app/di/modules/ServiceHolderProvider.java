package app.di.modules;

import app.booking.api.JourneyBookingApi;

/**
 * Needs only an retrofit2.Retrofit; nothing here picks which retrofit2.Retrofit factory supplies it.
 */
public final class ServiceHolderProvider implements sr.d_2<JourneyBookingApi> {
  public static JourneyBookingApi provide(retrofit2.Retrofit retrofit) {
    return sr.g_2.e(NetworkModule.INSTANCE.createJourneyBookingApi(retrofit));
  }
}
