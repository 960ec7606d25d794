/*
 * Binds a home button item: a FrameLayout root around one MaterialButton. Code that draws the item
 * sets the button's text, icon and click action through btn.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.velrilia.projects.dart.R;

/** View binding of layout home_button (a home button, app/home/widget/AbstractHomeButtonItem). */
public final class StateViewBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final MaterialButton btn;

  private StateViewBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btn) {
    this.rootView = rootView;
    this.btn = btn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateViewBinding bind(@NonNull View rootView) {
    // Looks up home_button among the root's children and stores it in the field btn. The root cast
    // throws ClassCastException if the layout's root is not a FrameLayout.
    return new StateViewBinding((FrameLayout) rootView, ViewBindings.findChildViewById(rootView, R.id.home_button));
  }
}
