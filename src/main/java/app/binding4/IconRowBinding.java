/*
 * Binds a ConstraintLayout row with a leading AppCompatImageView, three ImageViews and one
 * TextView. bind looks up five ids in the order rowIcon, statusIcon, arrowIcon, chevronIcon,
 * priceText, and throws NullPointerException naming the first one that is missing. Once all five
 * are found, it casts the root to ConstraintLayout.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class IconRowBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, so bind casts the Ids.rowIcon view to that class.
   */
  public final AppCompatImageView iconView;

  public final ImageView firstIcon;

  public final ImageView secondIcon;

  public final ImageView thirdIcon;

  /**
   * Filled from the view under Ids.priceText.
   */
  public final TextView labelText;

  public IconRowBinding(ConstraintLayout rootView, AppCompatImageView iconView,
      ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, TextView labelText) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.labelText = labelText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static IconRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = Ids.rowIcon;
      AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // firstIcon, secondIcon and thirdIcon map, in that order, to statusIcon, arrowIcon and
      // chevronIcon.
      id = Ids.statusIcon;
      ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = Ids.arrowIcon;
      ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = Ids.chevronIcon;
      ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = Ids.priceText;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null views.
      return new IconRowBinding((ConstraintLayout) rootView, iconView, firstIcon, secondIcon,
          thirdIcon, labelText);
    }
    // Example: a missing Ids.arrowIcon leaves id there, chevronIcon and priceText go unchecked,
    // and the message carries the arrowIcon resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
