/*
 * Supplies the Cart used in the wiring. The tracker module's companion builds it from an order
 * repository, a localization service and a tracker, passed in that order, and this method adds no
 * construction logic of its own.
 */
package app.wiring;

import app.checkout2.Cart;
import app.order2.OrderRepository;
import app.tracking.Tracker;
import localization.LocalizationService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceProvider implements Factory<Cart> {
   public static Cart provideService(OrderRepository orderRepository, LocalizationService localizationService, Tracker tracker) {
      // Delegates to the tracker module companion and passes the result through Preconditions.checkNotNullFromProvides.
      return Preconditions.checkNotNullFromProvides(TrackerModule.Companion.provideCart(orderRepository, localizationService, tracker));
   }
}
