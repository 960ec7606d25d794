package app.booking;

import app.tracking.Tracker;
import sr.d_2;
import sr.g_2;

public final class ValueProvider implements d_2<BookingController> {
   public static BookingController provideValue(OnDemandDetailController instance, Tracker tracker) {
      // Builds the booking controller from the detail controller and the given tracker.
      return g_2.e(OnDemandDetailController.ControllerModule.providers.value(instance, tracker));
   }
}
