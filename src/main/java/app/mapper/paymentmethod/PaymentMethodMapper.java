/*
 * Produces a PaymentNavigation by asking the supplied NavigationProvider to adapt a
 * PaymentMenuController; a null result fails in checkNotNullFromProvides instead of being
 * returned.
 */
package app.mapper.paymentmethod;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentMethodMapper implements Factory<PaymentNavigation> {
  /**
   * Uses the given provider on the controller, then Preconditions.checkNotNullFromProvides.
   */
  public static PaymentNavigation mapPaymentMethod(PaymentMenuController.NavigationProvider navigationProvider, PaymentMenuController instance) {
    return Preconditions.checkNotNullFromProvides(navigationProvider.asNavigation(instance));
  }
}
