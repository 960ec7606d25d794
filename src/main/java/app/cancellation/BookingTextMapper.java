package app.cancellation;

import sr.d_2;
import sr.g_2;

/**
 * Exposes a static lookup for the cancel controller's text.
 */
public final class BookingTextMapper implements d_2<String> {
  /**
   * Reads the text through the controller's provider companion, then g_2.e.
   */
  public static String mapBookingText(CancelBookingController instance) {
    return g_2.e(CancelBookingController.CancelControllerProviders.Companion.provideArgsText(instance));
  }
}
