/*
 * Binds a ConstraintLayout row that holds a title, a subtitle, an icon and a button to typed
 * fields. bind looks up the four children by id in a fixed order and stops at the first one that
 * is missing, throwing NullPointerException with that id's resource name. On success it casts the
 * root itself to ConstraintLayout, so a root of another type fails with ClassCastException
 * instead.
 */
package app.binding4;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class ActionBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView title;

  public final ImageView iconView;

  /**
   * Set from the view found under Ids.actionButton.
   */
  public final Button moreOptions;

  /**
   * Set from the view found under Ids.priceText.
   */
  public final TextView description;

  public ActionBinding(ConstraintLayout rootView, TextView titleText, ImageView iconView,
      Button actionButton, TextView subtitleText) {
    this.rootView = rootView;
    this.title = titleText;
    this.iconView = iconView;
    this.moreOptions = actionButton;
    this.description = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActionBinding bind(View rootView) {
    int id;
    missingId: {
      id = Ids.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The icon comes from Ids.fifthIcon; id is assigned first so that a failure here reports
      // this id.
      id = Ids.fifthIcon;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = Ids.actionButton;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = Ids.priceText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ActionBinding((ConstraintLayout) rootView, titleText, iconView, actionButton,
          subtitleText);
    }
    // Reached only through break, with id still holding the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
