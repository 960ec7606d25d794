/*
 * Builds a BookingController from the controller and tracker through the controller module's
 * providers, and throws NullPointerException rather than returning null.
 */
package app.booking;

import app.tracking.Tracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ValueProvider implements Factory<BookingController> {
   public static BookingController provideValue(OnDemandDetailController instance, Tracker tracker) {
      return Preconditions.checkNotNullFromProvides(OnDemandDetailController.ControllerModule.providers.value(instance, tracker));
   }
}
