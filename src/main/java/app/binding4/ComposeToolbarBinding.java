/*
 * Binds a vertical layout holding a compose-backed view and a toolbar into two typed fields plus
 * the root. bind looks up the composeView id first and then composeToolbar, throwing a
 * NullPointerException with the resource name of whichever is absent. It then wraps the root, cast
 * to LinearLayout.
 */
package app.binding4;

import android.view.View;
import android.widget.LinearLayout;

import com.velrilia.app.base.ui.compose.ThemedComposeView;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import resources.Ids;

/**
 * View binding for the compose toolbar layout.
 */
public final class ComposeToolbarBinding implements ViewBinding {
  /** Root view. */
  public final LinearLayout root;
  /** Compose container view. */
  public final ThemedComposeView composeView;
  /** Toolbar view. */
  public final TintableToolbar toolbar;

  public ComposeToolbarBinding(LinearLayout root, ThemedComposeView composeView,
      TintableToolbar toolbar) {
    this.root = root;
    this.composeView = composeView;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ComposeToolbarBinding bind(View view) {
    // Only direct lookups below the root are made; the compose view is found by id like any
    // widget, and nothing here sets its content.
    int id = Ids.composeView;
    ThemedComposeView composeView = (ThemedComposeView) ViewBindings.findChildViewById(view, id);
    if (composeView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.composeToolbar;
    TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(view, id);
    if (toolbar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The root cast happens last, so a root of another type fails only after both children were
    // found.
    return new ComposeToolbarBinding((LinearLayout) view, composeView, toolbar);
  }
}
