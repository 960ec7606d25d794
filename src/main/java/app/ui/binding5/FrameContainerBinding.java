/*
 * Binds a FrameLayout that holds two included layouts, one bound as a ListScreenBinding and one as
 * a ButtonRowBinding. It keeps the two nested bindings instead of raw views.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class FrameContainerBinding implements ViewBinding {
    public final ButtonRowBinding detailBinding;

    public final ListScreenBinding headerBinding;

    public final FrameLayout root;

    public FrameContainerBinding(FrameLayout root, ListScreenBinding headerBinding, ButtonRowBinding detailBinding) {
        this.root = root;
        this.headerBinding = headerBinding;
        this.detailBinding = detailBinding;
    }

    @Override // ViewBinding
    public FrameLayout getRoot() {
        return this.root;
    }

    public static FrameContainerBinding bind(View view) {
        int id = ResourceIds.listScreen;
        View headerView = ViewBindings.findChildViewById(view, id);
        if (headerView != null) {
            // The header is bound before the row is looked up. A missing child inside the header
            // therefore throws from ListScreenBinding.bind with that inner id, before bottomRow is
            // checked.
            ListScreenBinding headerBinding = ListScreenBinding.bind(headerView);
            id = ResourceIds.bottomRow;
            View rowView = ViewBindings.findChildViewById(view, id);
            if (rowView != null) {
                return new FrameContainerBinding((FrameLayout) view, headerBinding, ButtonRowBinding.bind(rowView));
            }
        }
        // Names listScreen or bottomRow. Failures inside either include are thrown by the nested
        // bind instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
