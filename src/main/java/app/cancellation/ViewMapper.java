/*
 * Supplies a TagInputFormBinding for a View and has no state of its own; the result is whatever
 * BindingHolder's companion returns, checked for null.
 */
package app.cancellation;

import android.view.View;

import app.ondemand.binding.TagInputFormBinding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ViewMapper implements Factory<TagInputFormBinding> {
  /**
   * Wraps BindingHolder.Companion.bind(view) in Preconditions.checkNotNullFromProvides before returning it.
   */
  public static TagInputFormBinding mapView(View view) {
    return Preconditions.checkNotNullFromProvides(BindingHolder.Companion.bind(view));
  }
}
