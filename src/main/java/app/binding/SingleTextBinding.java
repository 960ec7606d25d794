/*
 * Binds a LinearLayout root holding one required TextView: bind finds the text id beneath the
 * given view and throws a NullPointerException naming it if absent. It then casts the view itself
 * to LinearLayout as the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

public final class SingleTextBinding implements ViewBinding {
    public final LinearLayout root;

    public final TextView text;

    public SingleTextBinding(LinearLayout root, TextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SingleTextBinding bind(View view) {
        int id = R.id.text;
        TextView text = ViewBindings.findChildViewById(view, id);
        if (text == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // A root that is not a LinearLayout throws ClassCastException here, after the text lookup
        // has passed.
        return new SingleTextBinding((LinearLayout) view, text);
    }
}
