/*
 * Binds a title and body layout, two TextViews under a ConstraintLayout root, either from an
 * existing view or by inflating LayoutIds.titleBody. The root is also exposed as footerLayout.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ConstraintIds;
import res.LayoutIds;

public final class TitleBodyBinding implements ViewBinding {
    public final TextView bodyText;
    /**
     * Same object as root, not a separately found child.
     */
    public final ConstraintLayout footerLayout;
    public final TextView titleText;
    public final ConstraintLayout root;

    public TitleBodyBinding(ConstraintLayout root2, TextView titleText2, TextView bodyText2, ConstraintLayout footerLayout2) {
        this.root = root2;
        this.titleText = titleText2;
        this.bodyText = bodyText2;
        this.footerLayout = footerLayout2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static TitleBodyBinding bind(View rootView) {
        // The title is looked up under the inputText ID, the same ID that InputFormBinding reads
        // as its edit field.
        int id = ConstraintIds.inputText;
        TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText2 != null) {
            id = ConstraintIds.bodyText;
            TextView bodyText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bodyText2 != null) {
                // The cast happens after both lookups, so a wrong root type shows up only once
                // both text views are found.
                ConstraintLayout footerLayout2 = (ConstraintLayout) rootView;
                return new TitleBodyBinding((ConstraintLayout) rootView, titleText2, bodyText2, footerLayout2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates without attaching so that bind receives the layout root, then adds it to parent
     * when asked. parent must be non-null in that case.
     */
    public static TitleBodyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root2 = inflater.inflate(LayoutIds.titleBody, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }
}
