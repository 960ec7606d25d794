package app.mapper.paymentmethod;

import android.view.View;

import app.ui.binding5.SimpleListBinding;

import sr.d_2;
import sr.g_2;

/**
 * Exposes a static lookup for the payment menu list binding.
 */
public final class PaymentMethodViewMapper implements d_2<SimpleListBinding> {
  /**
   * Wraps PaymentMenuViewBinder.Companion.bind(view) in g_2.e before returning it.
   */
  public static SimpleListBinding mapView(View view) {
    return g_2.e(PaymentMenuViewBinder.Companion.bind(view));
  }
}
