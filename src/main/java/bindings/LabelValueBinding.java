/*
 * Binds a label and value row layout to typed fields, either from an existing view or by inflating
 * LayoutIds.labelValue. The two TextViews must exist under a ConstraintLayout root, which also
 * serves as contentLayout.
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

public final class LabelValueBinding implements ViewBinding {
    /**
     * Same object as root, because bind passes the root for both.
     */
    public final ConstraintLayout contentLayout;
    public final TextView labelText;
    public final ConstraintLayout root;
    public final TextView valueText;

    public LabelValueBinding(ConstraintLayout root2, ConstraintLayout contentLayout2, TextView labelText2, TextView valueText2) {
        this.root = root2;
        this.contentLayout = contentLayout2;
        this.labelText = labelText2;
        this.valueText = valueText2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static LabelValueBinding bind(View rootView) {
        // The cast comes before any lookup, so a root of the wrong type fails with
        // ClassCastException before any missing child is reported.
        ConstraintLayout contentLayout2 = (ConstraintLayout) rootView;
        int id = ConstraintIds.labelText;
        TextView labelText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelText2 != null) {
            id = ConstraintIds.valueText;
            TextView valueText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText2 != null) {
                return new LabelValueBinding(contentLayout2, contentLayout2, labelText2, valueText2);
            }
        }
        // id names labelText when it is missing, and valueText only when labelText was found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates without attaching, so the returned view is the layout root, then adds it to parent
     * when asked. parent must be non-null in that case.
     */
    public static LabelValueBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root2 = inflater.inflate(LayoutIds.labelValue, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }
}
