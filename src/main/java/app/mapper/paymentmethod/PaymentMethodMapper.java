package app.mapper.paymentmethod;

import sr.d_2;
import sr.g_2;

/**
 * Exposes a static lookup for the payment menu navigation.
 */
public final class PaymentMethodMapper implements d_2<PaymentNavigation> {
  /**
   * Uses the given provider on the controller, then g_2.e.
   */
  public static PaymentNavigation mapPaymentMethod(PaymentMenuController.NavigationProvider navigationProvider, PaymentMenuController instance) {
    return g_2.e(navigationProvider.asNavigation(instance));
  }
}
