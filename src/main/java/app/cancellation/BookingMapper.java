package app.cancellation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes a static lookup for the cancel screen navigation.
 */
public final class BookingMapper implements Factory<CancelNavigation> {
  /**
   * Reads the navigation through the controller's provider companion, then Preconditions.checkNotNullFromProvides.
   */
  public static CancelNavigation mapBooking(CancelBookingController instance) {
    return Preconditions.checkNotNullFromProvides(CancelBookingController.CancelControllerProviders.Companion.provideNavigation(instance));
  }
}
