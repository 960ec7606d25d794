/*
 * Binds a layout whose ConstraintLayout root holds one AmountCardSelection, exposing both as final
 * fields. With only one lookup, bind tests for null directly instead of nesting, and throws
 * NullPointerException naming the missing ID.
 */
package app.binding.payment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.mobility.app.topup.presentation.widget.AmountCardSelection;

import res.ids.attrs.IdRes;

public final class AmountSelectionBinding implements ViewBinding {
  public final @NonNull ConstraintLayout rootLayout;

  public final AmountCardSelection selection;

  public AmountSelectionBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull AmountCardSelection selection
  ) {
    this.rootLayout = rootLayout;
    this.selection = selection;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static @NonNull AmountSelectionBinding bind(@NonNull View rootView) {
    int id;

    id = IdRes.selection;
    AmountCardSelection selection = ViewBindings.findChildViewById(rootView, id);

    if (selection == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Reached only when selection was found; the cast fails with ClassCastException if the root is
    // not a ConstraintLayout.
    return new AmountSelectionBinding((ConstraintLayout) rootView, selection);
  }
}
