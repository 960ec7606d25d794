/*
 * Binds a list screen whose root is a ConstraintLayout and holds its RecyclerView, ProgressBar and
 * TintableToolbar as public final fields. bind looks the three up by ID in that order and returns
 * a binding when all are found. Otherwise it throws a NullPointerException naming the resource of
 * the first missing ID.
 */
package app.agreement.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilia.app.base.ui.widget.TintableToolbar;

import agreementids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for the list screen. */
public final class ListBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  public final ProgressBar progressBar;

  public final TintableToolbar toolbar;

  public ListBinding(ConstraintLayout rootView, RecyclerView recyclerView,
      ProgressBar progressBar, TintableToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ListBinding bind(View rootView) {
    // Updated before each lookup; if the recycler view is present but the progress bar is not, the
    // exception names ViewIds.progressBar.
    int id;
    missingId: {
      id = ViewIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three views are found.
      return new ListBinding((ConstraintLayout) rootView, recyclerView, progressBar, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
