/*
 * Gives typed access to a list screen's ConstraintLayout root and its RecyclerView, ProgressBar
 * and TintableToolbar. bind searches under the root for the list, then the progress bar, then the
 * toolbar, and stops at the first one that is absent. In that case it throws NullPointerException
 * with that ID's resource name; when all three are found, it builds the binding.
 */
package app.binding.feed;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.TintableToolbar;

import res.ids.misc.ItemIds;

public final class FeedListBinding implements ViewBinding {
  public final @NonNull ConstraintLayout rootLayout;

  public final RecyclerView list;

  public final ProgressBar progress;

  public final TintableToolbar toolbar;

  public FeedListBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView list,
      @NonNull ProgressBar progress,
      @NonNull TintableToolbar toolbar
  ) {
    this.rootLayout = rootLayout;
    this.list = list;
    this.progress = progress;
    this.toolbar = toolbar;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static @NonNull FeedListBinding bind(@NonNull View rootView) {
    int id;

    id = ItemIds.list;
    RecyclerView list = ViewBindings.findChildViewById(rootView, id);

    if (list != null) {
      id = ItemIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);

      if (progress != null) {
        id = ItemIds.toolbar;
        TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);

        if (toolbar != null) {
          // Casting to ConstraintLayout requires the bound root to be that type; the child lookups
          // alone do not check it.
          return new FeedListBinding((ConstraintLayout) rootView, list, progress, toolbar);
        }
      }
    }

    // Resources.getResourceName throws Resources.NotFoundException for an ID with no resource,
    // which would replace this message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
