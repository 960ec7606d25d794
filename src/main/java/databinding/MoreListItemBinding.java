/*
 * Binds one menu row, a ConstraintLayout holding a logo, an icon, a title and a description,
 * resolving all four children in bind before it builds the binding.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/**
 * Binding of layout/more_list_item.xml (one row of the More menu: menu/MoreListItem).
 */
public final class MoreListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView description;

  private MoreListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull ImageView icon, @NonNull TextView titleText, @NonNull TextView description) {
    this.rootView = rootView;
    this.logo = logo;
    this.icon = icon;
    this.titleText = titleText;
    this.description = description;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreListItemBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so it survives the break and reports which lookup
    // failed.
    int id;
    // Each failed lookup breaks out of the block to the shared throw below. The return inside the
    // block runs only when all four views are found. Example: if logo and icon are found but the
    // title is missing, id is more_item_title and the message ends with that resource name.
    missingId: {
      id = R.id.more_item_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.more_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.more_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.more_item_description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root. Any other root type throws ClassCastException,
      // and it does so only after all four children were found.
      return new MoreListItemBinding((ConstraintLayout) rootView, logo, icon, titleText, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
