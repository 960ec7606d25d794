/*
 * Yields a SimpleListBinding for a view through PaymentMenuViewBinder's companion.
 * checkNotNullFromProvides turns a null result into a NullPointerException instead of returning
 * it.
 */
package app.mapper.paymentmethod;

import android.view.View;

import app.ui.binding5.SimpleListBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PaymentMethodViewMapper implements Factory<SimpleListBinding> {
  /**
   * Wraps PaymentMenuViewBinder.Companion.bind(view) in Preconditions.checkNotNullFromProvides before returning it.
   */
  public static SimpleListBinding mapView(View view) {
    return Preconditions.checkNotNullFromProvides(PaymentMenuViewBinder.Companion.bind(view));
  }
}
