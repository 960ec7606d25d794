/*
 * Binds the event products layout. bind looks up the toolbar, the product list and the error view
 * under the given root and keeps them in one object. getRoot returns that same root, typed as
 * LinearLayout.
 */
package app.checkout2;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velrilia.app.base.ui.widget.ErrorView;
import dk.velrilia.projects.dart.R;

/** View binding of layout/event_products.xml (app/binding5/EventProductsFragment). */
public final class EventProductsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final RecyclerView eventProductsList;
    public final ErrorView errorView;

    private EventProductsBinding(LinearLayout rootView, Toolbar toolbar, RecyclerView eventProductsList, ErrorView errorView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.eventProductsList = eventProductsList;
        this.errorView = errorView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EventProductsBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when a view is missing the exception names the
        // first missing id. Later lookups are not tried.
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar != null) {
            id = R.id.event_products_list;
            RecyclerView list = ViewBindings.findChildViewById(view, id);
            if (list != null) {
                id = R.id.error_view;
                ErrorView errorView = ViewBindings.findChildViewById(view, id);
                if (errorView != null) {
                    // The root passed to bind must itself be a LinearLayout, or this cast throws
                    // ClassCastException.
                    return new EventProductsBinding((LinearLayout) view, toolbar, list, errorView);
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
