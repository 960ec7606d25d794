package app.ui.binding5;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.InfoBoxView;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import res.ResourceIds;

/**
 * Binds the info box, the list and the toolbar of one layout. Fields stay non-null after bind.
 */
public final class InfoListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final InfoBoxView infoBox;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TintableToolbar toolbar;

  public InfoListBinding(@NonNull ConstraintLayout rootView, @NonNull InfoBoxView infoBox,
      @NonNull RecyclerView recyclerView, @NonNull TintableToolbar toolbar) {
    this.rootView = rootView;
    this.infoBox = infoBox;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Requires all three children under the given root. The first one missing ends the search.
   */
  @NonNull
  public static InfoListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.infoBox;
      InfoBoxView infoBox = ViewBindings.findChildViewById(rootView, id);
      if (infoBox == null) {
        break missingId;
      }

      // The recyclerView field is filled from the infoList ID, so renaming that ID in the layout
      // must be mirrored here.
      id = ResourceIds.infoList;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout or this cast throws.
      return new InfoListBinding((ConstraintLayout) rootView, infoBox, recyclerView, toolbar);
    }
    // id still names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
