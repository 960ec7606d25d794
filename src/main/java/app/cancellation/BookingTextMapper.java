package app.cancellation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes a static lookup for the cancel controller's text.
 */
public final class BookingTextMapper implements Factory<String> {
  /**
   * Reads the text through the controller's provider companion, then Preconditions.checkNotNullFromProvides.
   */
  public static String mapBookingText(CancelBookingController instance) {
    return Preconditions.checkNotNullFromProvides(CancelBookingController.CancelControllerProviders.Companion.provideArgsText(instance));
  }
}
