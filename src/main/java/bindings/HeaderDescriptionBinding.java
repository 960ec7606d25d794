/*
 * Binds the header_description layout. bind() finds the header and description texts under the
 * LinearLayout root once and keeps them with it, and getRoot() returns that root for the caller to
 * place.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout header_description (a home carousel card with a header and a description, app/carousel/items/HeaderDescriptionItem). */
public final class HeaderDescriptionBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView header;
  @NonNull public final TextView description;

  private HeaderDescriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView header, @NonNull TextView description) {
    this.rootView = rootView;
    this.header = header;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderDescriptionBinding bind(@NonNull View rootView) {
    // Each id is looked up among the root's descendants. The root must itself be a LinearLayout or
    // the cast throws ClassCastException.
    return new HeaderDescriptionBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.header),
        ViewBindings.findChildViewById(rootView, R.id.description));
  }
}
