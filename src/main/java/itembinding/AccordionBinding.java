/*
 * Binds the Buy tab's accordion screen to its toolbar, pull-to-refresh container, list and error
 * view; bind resolves all four children once and the binding then holds them as fields.
 */
package itembinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.ErrorView;

import dk.velrilia.projects.dart.R;

/** View binding of layout/controller_accordion.xml (accordion/AccordionFragment, the Buy tab). */
public final class AccordionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView list;
    public final ErrorView errorView;

    private AccordionBinding(LinearLayout rootView, Toolbar toolbar, SwipeRefreshLayout swipeRefreshLayout,
            RecyclerView list, ErrorView errorView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.list = list;
        this.errorView = errorView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccordionBinding bind(@NonNull View view) {
        // Each nested check runs only when the previous view was found, and id is advanced before
        // each lookup, so after a failure it still names the view that was missing; for example, a
        // found toolbar but no list leaves id at R.id.list.
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar != null) {
            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(view, id);
            if (swipeRefreshLayout != null) {
                id = R.id.list;
                RecyclerView list = ViewBindings.findChildViewById(view, id);
                if (list != null) {
                    id = R.id.error_view;
                    ErrorView errorView = ViewBindings.findChildViewById(view, id);
                    if (errorView != null) {
                        // The root must be a LinearLayout: the cast throws ClassCastException for
                        // another root type.
                        return new AccordionBinding((LinearLayout) view, toolbar, swipeRefreshLayout, list, errorView);
                    }
                }
            }
        }
        // Reached for the first missing child only; the message carries the full resource name of
        // that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
