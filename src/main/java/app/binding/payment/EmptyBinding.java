/*
 * Wraps a layout that has no looked-up children; its only member is the ConstraintLayout root.
 */
package app.binding.payment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class EmptyBinding implements ViewBinding {
  public final @NonNull ConstraintLayout rootView;

  public EmptyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootView;
  }

  public static @NonNull EmptyBinding bind(@NonNull View rootView) {
    // With no children to find, this null check and the cast's ClassCastException are the only
    // failure paths.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyBinding((ConstraintLayout) rootView);
  }
}
