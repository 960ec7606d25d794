package app.binding4;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import g3.a_2;
import g3.b_2;
import res.Ids;

/**
 * Field names do not follow the ids: iconView comes from the fifthIcon id, and subtitleText comes
 * from priceText.
 */
public final class ActionBinding implements a_2 {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final ImageView iconView;

  public final Button actionButton;

  public final TextView subtitleText;

  public ActionBinding(ConstraintLayout rootView, TextView titleText, ImageView iconView,
      Button actionButton, TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconView = iconView;
    this.actionButton = actionButton;
    this.subtitleText = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks titleText, fifthIcon, actionButton and priceText in that order. The first null stops
   * the lookup, and its resource name goes into the exception.
   */
  public static ActionBinding bind(View rootView) {
    int id;
    missingId: {
      id = Ids.titleText;
      TextView titleText = (TextView) b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = Ids.fifthIcon;
      ImageView iconView = (ImageView) b_2.a(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = Ids.actionButton;
      Button actionButton = (Button) b_2.a(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = Ids.priceText;
      TextView subtitleText = (TextView) b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ActionBinding((ConstraintLayout) rootView, titleText, iconView, actionButton,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
