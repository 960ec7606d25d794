/*
 * Binds a list screen with a toolbar and an error view under a ConstraintLayout root. bind finds
 * the error view, the list and the toolbar in that order, throwing a NullPointerException with the
 * resource name of the first missing id. It then casts the root and stores the four views.
 */
package app.binding4;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

/**
 * View binding for the list error layout.
 */
public final class ListErrorBinding implements ViewBinding {
  /** Root view. */
  public final ConstraintLayout root;
  /** Error view. */
  public final ErrorView errorView;
  /** Recycler view. */
  public final RecyclerView recyclerView;
  /** Toolbar view. */
  public final TintableToolbar toolbar;

  /**
   * Nothing is checked here; only a binding from bind is known to hold three non-null children.
   */
  public ListErrorBinding(ConstraintLayout root, ErrorView errorView, RecyclerView recyclerView,
      TintableToolbar toolbar) {
    this.root = root;
    this.errorView = errorView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * An error view, a list and a toolbar are all required, so a layout that omits the error view
   * cannot be bound even if it shows only the list.
   */
  public static ListErrorBinding bind(View view) {
    int id = Ids.errorView;
    ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(view, id);
    if (errorView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.recyclerView;
    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
    if (recyclerView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.toolbar;
    TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(view, id);
    if (toolbar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The root cast is last, so a root of another type fails after the three lookups.
    return new ListErrorBinding((ConstraintLayout) view, errorView, recyclerView, toolbar);
  }
}
