/*
 * Binds a ConstraintLayout root with a single required text child, looked up by the caption id and
 * kept as titleView.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class TitleBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final TextView titleView;

    public TitleBinding(ConstraintLayout root, TextView titleView) {
        this.root = root;
        this.titleView = titleView;
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static TitleBinding bind(View view) {
        int id = ResourceIds.caption;
        TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            return new TitleBinding((ConstraintLayout) view, titleView);
        }
        // Only reachable when caption is absent, so the message always names caption. A root that
        // is not a ConstraintLayout fails at the cast instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
