package app.di.modules;

import app.booking.api.JourneyBookingApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs only an retrofit2.Retrofit; nothing here picks which retrofit2.Retrofit factory supplies it.
 */
public final class ServiceHolderProvider implements Factory<JourneyBookingApi> {
  public static JourneyBookingApi provide(retrofit2.Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createJourneyBookingApi(retrofit));
  }
}
