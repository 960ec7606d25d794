/*
 * Binds a ConstraintLayout screen with a header image, two texts, a TintableToolbar and a
 * RecyclerView to typed fields. bind resolves five ids in order and throws NullPointerException
 * naming the first one that is missing. Once all five are found, it casts the root to
 * ConstraintLayout.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilia.app.base.ui.widget.TintableToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class ToolbarListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Set from the view under Ids.headerIcon.
   */
  public final ImageView cover;

  /**
   * Set from Ids.listTitle.
   */
  public final TextView titleText;

  /**
   * Set from Ids.listSubtitle despite its field name.
   */
  public final TextView lblEmptyList;

  public final TintableToolbar toolbar;

  public final RecyclerView recyclerView;

  public ToolbarListBinding(ConstraintLayout rootView, ImageView cover, TextView titleText,
      TextView lblEmptyList, TintableToolbar toolbar, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cover = cover;
    this.titleText = titleText;
    this.lblEmptyList = lblEmptyList;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ToolbarListBinding bind(View rootView) {
    int id;
    missingId: {
      id = Ids.headerIcon;
      ImageView cover = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = Ids.listTitle;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = Ids.listSubtitle;
      TextView lblEmptyList = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lblEmptyList == null) {
        break missingId;
      }

      // The toolbar is cast to TintableToolbar, so a view of another class under this id throws
      // ClassCastException.
      id = Ids.toolbar;
      TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The RecyclerView is the final lookup.
      id = Ids.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all five lookups, so no field is null.
      return new ToolbarListBinding((ConstraintLayout) rootView, cover, titleText, lblEmptyList,
          toolbar, recyclerView);
    }
    // Example: a missing Ids.toolbar leaves id there, and the RecyclerView lookup is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
