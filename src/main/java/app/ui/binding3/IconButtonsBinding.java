/*
 * Binds a ConstraintLayout that holds a close button and a menu button, both
 * IconOnlyMaterialButton views. bind looks up the close button first and the menu button second,
 * and returns a binding only when both exist. Otherwise it throws a NullPointerException naming
 * the missing view's resource.
 */
package app.ui.binding3;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.IconOnlyMaterialButton;

import app.lifecycle.ScreenIds;

public final class IconButtonsBinding implements ViewBinding {
    public final IconOnlyMaterialButton closeButton;

    public final IconOnlyMaterialButton menuButton;

    public final ConstraintLayout root;

    public IconButtonsBinding(ConstraintLayout root,
                              IconOnlyMaterialButton closeButton,
                              IconOnlyMaterialButton menuButton) {
        this.root = root;
        this.closeButton = closeButton;
        this.menuButton = menuButton;
    }

    public static IconButtonsBinding bind(final View rootView) {
        int id = ScreenIds.closeButton;
        final IconOnlyMaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            id = ScreenIds.menuButton;
            final IconOnlyMaterialButton menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton != null) {
                // The root cast assumes the layout's root is a ConstraintLayout; any other type
                // throws ClassCastException.
                return new IconButtonsBinding((ConstraintLayout) rootView,
                                              closeButton, menuButton);
            }
        }
        // If the close button is missing, the menu lookup never runs and id still equals
        // ScreenIds.closeButton.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                                               resourceName));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
