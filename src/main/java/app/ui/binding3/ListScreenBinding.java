/*
 * Binds a ConstraintLayout screen that holds a RecyclerView list and a text view for the empty
 * state. bind requires both children, looks up the list first, and throws a NullPointerException
 * naming the last id tried when one is missing.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.ScreenIds;

public final class ListScreenBinding implements ViewBinding {
    public final TextView emptyText;

    public final RecyclerView list;

    public final ConstraintLayout root;

    public ListScreenBinding(ConstraintLayout root, RecyclerView list,
                             TextView emptyText) {
        this.root = root;
        this.list = list;
        this.emptyText = emptyText;
    }

    public static ListScreenBinding bind(final View rootView) {
        int id = ScreenIds.list;
        final RecyclerView list = ViewBindings.findChildViewById(rootView, id);
        if (list != null) {
            id = ScreenIds.emptyText;
            final TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText != null) {
                // The root cast assumes a ConstraintLayout root; any other type throws
                // ClassCastException once both children are found.
                return new ListScreenBinding((ConstraintLayout) rootView, list,
                                             emptyText);
            }
        }
        // When the list is missing, id is ScreenIds.list and the empty-text lookup is skipped.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                                               resourceName));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
