package app.cancellation;

import sr.d_2;
import sr.g_2;

/**
 * Exposes a static lookup for the cancel screen navigation.
 */
public final class BookingMapper implements d_2<CancelNavigation> {
  /**
   * Reads the navigation through the controller's provider companion, then g_2.e.
   */
  public static CancelNavigation mapBooking(CancelBookingController instance) {
    return g_2.e(CancelBookingController.CancelControllerProviders.Companion.provideNavigation(instance));
  }
}
