/*
 * Binds a vertical layout holding a compose-backed header view and a toolbar. bind finds the two
 * children under the composeHeaderView and headerToolbar ids, fails with the missing id's name if
 * either is absent, and then casts the root to LinearLayout.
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
 * View binding for the compose header toolbar layout.
 */
public final class ComposeHeaderBinding implements ViewBinding {
  /** Root view. */
  public final LinearLayout root;
  /** Compose header view. */
  public final ThemedComposeView composeView;
  /** Toolbar view. */
  public final TintableToolbar toolbar;

  public ComposeHeaderBinding(LinearLayout root, ThemedComposeView composeView,
      TintableToolbar toolbar) {
    this.root = root;
    this.composeView = composeView;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ComposeHeaderBinding bind(View view) {
    // ComposeToolbarBinding below has the same shape but reads the composeView and composeToolbar
    // ids. A layout built for one therefore fails the other's bind, even though the field names
    // match.
    int id = Ids.composeHeaderView;
    ThemedComposeView composeView = (ThemedComposeView) ViewBindings.findChildViewById(view, id);
    if (composeView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    id = Ids.headerToolbar;
    TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(view, id);
    if (toolbar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: " + missingId);
    }
    // The cast runs after both lookups succeed, so a non-LinearLayout root surfaces as
    // ClassCastException only then.
    return new ComposeHeaderBinding((LinearLayout) view, composeView, toolbar);
  }
}
