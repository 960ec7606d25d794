/*
 * Binds a list screen whose root is a ConstraintLayout: bind finds the recycler view, progress
 * bar, toolbar and error view under the root and wraps them with the root in one binding, or
 * throws naming the first missing view.
 */
package listbinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import res.ids.views.ViewIds;

public final class ListScreenBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final TintableToolbar toolbar;
    public final ErrorView errorView;

    /**
     * Stores the given references without null checks; bind calls it only once all four children
     * are non-null.
     */
    public ListScreenBinding(ConstraintLayout rootLayout, RecyclerView recyclerView, ProgressBar progressBar, TintableToolbar toolbar, ErrorView errorView) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.errorView = errorView;
    }

    /**
     * Children are looked up in a fixed order. The first one missing throws, and id still holds its
     * id for the message. The root is cast to ConstraintLayout only after all children are found.
     */
    public static ListScreenBinding bind(View rootView) {
        int id = ViewIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = ViewIds.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = ViewIds.toolbar;
                TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    id = ViewIds.errorView;
                    ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(rootView, id);
                    if (errorView != null) {
                        // A root of another layout type throws ClassCastException here, even
                        // though every child was found.
                        return new ListScreenBinding((ConstraintLayout) rootView, recyclerView, progressBar, toolbar, errorView);
                    }
                }
            }
        }
        // getResourceName can itself throw Resources.NotFoundException if the id has no resource
        // name, and that exception then escapes instead of this NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Returns the root passed to the constructor; through bind this is rootView itself.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
