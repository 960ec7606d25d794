/*
 * Binds a ConstraintLayout whose only required child is a TextView under Ids.sectionTitle. With a
 * single lookup, bind needs no labelled block: it throws NullPointerException with that id's
 * resource name when the view is absent.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class TitleBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public TitleBinding(ConstraintLayout rootView, TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TitleBinding bind(View rootView) {
    int id = Ids.sectionTitle;
    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast throws ClassCastException if rootView is not a ConstraintLayout.
    return new TitleBinding((ConstraintLayout) rootView, titleText);
  }
}
