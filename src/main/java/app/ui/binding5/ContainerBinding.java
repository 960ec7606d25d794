package app.ui.binding5;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.TintableToolbar;
import com.velrilia.app.conductor.ControllerContainer;

import res.ResourceIds;

/**
 * Binds the controller container and toolbar of one layout. Neither is null after bind.
 */
public final class ContainerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ControllerContainer controllerContainer;

  @NonNull
  public final TintableToolbar toolbar;

  public ContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ControllerContainer controllerContainer, @NonNull TintableToolbar toolbar) {
    this.rootView = rootView;
    this.controllerContainer = controllerContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Both children are required. The first missing one aborts with its ID in the error.
   */
  @NonNull
  public static ContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.controllerContainer;
      ControllerContainer controllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (controllerContainer == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type fails this cast.
      return new ContainerBinding((ConstraintLayout) rootView, controllerContainer, toolbar);
    }
    // Reached only after a break, so id refers to a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
