/*
 * Pairs a ConstraintLayout root with its ControllerContainer child: bind finds the child by
 * FormIds.controllerContainer and wraps both, or throws when it is missing.
 */
package ui.bindings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.conductor.ControllerContainer;

import forms.FormIds;

public final class ContainerBinding implements ViewBinding {

  public final ControllerContainer container;
  public final ConstraintLayout root;

  public ContainerBinding(ConstraintLayout root, ControllerContainer container) {
    this.root = root;
    this.container = container;
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.root;
  }

  public static ContainerBinding bind(View view) {
    int id = FormIds.controllerContainer;
    ControllerContainer container = (ControllerContainer) ViewBindings.findChildViewById(view, id);
    if (container != null) {
      // The cast throws ClassCastException if the passed view is not a ConstraintLayout.
      return new ContainerBinding((ConstraintLayout) view, container);
    }
    // Reached only when the lookup returned null; the message gives that ID's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
