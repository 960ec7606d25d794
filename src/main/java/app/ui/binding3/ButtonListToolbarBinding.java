/*
 * Binds a view tree whose root is a ConstraintLayout to a holder with two buttons, a title, an
 * item list and a toolbar. bind checks the required views one at a time in a fixed order and stops
 * at the first null to report its id. Only when every lookup succeeds does it pass the views to
 * the constructor; getRoot hands back that root.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.ScreenIds;

import com.google.android.material.button.MaterialButton;
import com.velrilia.app.base.ui.widget.TintableToolbar;

public final class ButtonListToolbarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TintableToolbar toolbar;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final TextView titleText;

  /**
   * Both buttons are MaterialButtons, so the compiler cannot catch them being swapped; bind must
   * pass firstButton before secondButton in this order.
   */
  public ButtonListToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton firstButton, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView titleText, @NonNull MaterialButton secondButton,
      @NonNull RecyclerView itemList, @NonNull TintableToolbar toolbar) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.secondButton = secondButton;
    this.itemList = itemList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonListToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup leave through one shared error path, so the
    // message is built in a single place and not repeated for every view.
    missingId: {
      id = ScreenIds.firstButton;
      MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      // contentLayout is not looked up by id; it is the root view itself, cast again. Both fields
      // therefore refer to the same object, and a root that is not a ConstraintLayout fails with
      // ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ScreenIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ScreenIds.secondButton;
      MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ScreenIds.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ScreenIds.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ButtonListToolbarBinding((ConstraintLayout) rootView, firstButton, contentLayout,
          titleText, secondButton, itemList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
