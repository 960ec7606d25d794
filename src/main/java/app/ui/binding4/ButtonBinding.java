/*
 * Binds a ConstraintLayout root holding an action button and a description text view. bind looks
 * both up by id, actionButton first, and throws naming the first one missing.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.evmetra.TorreNexViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView descriptionView;

  public ButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull TextView descriptionView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.descriptionView = descriptionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A root missing both children reports only actionButton's id, since that lookup runs first and
   * ends the block.
   */
  @NonNull
  public static ButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = TorreNexViewIds.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = TorreNexViewIds.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another layout class throws
      // ClassCastException here.
      return new ButtonBinding((ConstraintLayout) rootView, actionButton, descriptionView);
    }
    // Only reached through a break, with id still set to the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
