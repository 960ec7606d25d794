package app.wiring;

import app.checkout2.Cart;
import app.order2.OrderRepository;
import app.tracking.Tracker;
import localization.LocalizationService;
import sr.d_2;
import sr.g_2;

public final class ServiceProvider implements d_2<Cart> {
   public static Cart provideService(OrderRepository orderRepository, LocalizationService localizationService, Tracker tracker) {
      // Delegates to the tracker module companion and passes the result through g_2.e.
      return g_2.e(TrackerModule.Companion.provideCart(orderRepository, localizationService, tracker));
   }
}
