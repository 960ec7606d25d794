package app.cancellation;

import android.view.View;

import app.ondemand.binding.TagInputFormBinding;

import sr.d_2;
import sr.g_2;

/**
 * Exposes a static lookup for the tag input form binding.
 */
public final class ViewMapper implements d_2<TagInputFormBinding> {
  /**
   * Wraps BindingHolder.Companion.bind(view) in g_2.e before returning it.
   */
  public static TagInputFormBinding mapView(View view) {
    return g_2.e(BindingHolder.Companion.bind(view));
  }
}
