package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilia.app.base.ui.widget.TintableToolbar;

import g3.a_2;
import g3.b_2;
import res.Ids;

/**
 * Binds a toolbar, a header icon with title and subtitle, and a RecyclerView under a
 * ConstraintLayout root.
 */
public final class ToolbarListBinding implements a_2 {
  public final ConstraintLayout rootView;

  public final ImageView iconView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TintableToolbar toolbar;

  public final RecyclerView recyclerView;

  public ToolbarListBinding(ConstraintLayout rootView, ImageView iconView, TextView titleText,
      TextView subtitleText, TintableToolbar toolbar, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up headerIcon, listTitle, listSubtitle, toolbar and recyclerView in that order. The
   * first missing one is named in the thrown exception.
   */
  public static ToolbarListBinding bind(View rootView) {
    int id;
    missingId: {
      id = Ids.headerIcon;
      ImageView iconView = (ImageView) b_2.a(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = Ids.listTitle;
      TextView titleText = (TextView) b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = Ids.listSubtitle;
      TextView subtitleText = (TextView) b_2.a(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = Ids.toolbar;
      // The toolbar must be a TintableToolbar. A view of another type under this id throws
      // ClassCastException instead of being reported as missing.
      TintableToolbar toolbar = (TintableToolbar) b_2.a(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = Ids.recyclerView;
      RecyclerView recyclerView = (RecyclerView) b_2.a(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ToolbarListBinding((ConstraintLayout) rootView, iconView, titleText, subtitleText,
          toolbar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
