/*
 * Binds a FrameLayout root to its single nested FrameLayout container by id, and throws if that
 * child is absent.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout/nav_host.xml (app/conductor/nav/ConductorNavHostController). */
public final class NavHostBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout navHostContainer;

    private NavHostBinding(FrameLayout rootView, FrameLayout navHostContainer) {
        this.rootView = rootView;
        this.navHostContainer = navHostContainer;
    }

    public static NavHostBinding bind(View view) {
        int id = R.id.nav_host_container;
        // The container has to be a descendant, not the root itself, because
        // ViewBindings.findChildViewById only searches inside the root's children.
        FrameLayout navHostContainer = ViewBindings.findChildViewById(view, id);
        if (navHostContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root cast comes after the lookup, so a wrong root type only shows up as
        // ClassCastException once the container has been found.
        return new NavHostBinding((FrameLayout) view, navHostContainer);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
