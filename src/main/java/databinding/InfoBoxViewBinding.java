/*
 * Builds a binding over the info-box views, a description text and two images, either by inflating
 * the layout into a parent or by binding an existing tree. inflate delegates to bind after
 * attaching, so both paths share the same lookup order and error.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout/info_box_view.xml (a merge layout, inflated into its parent). */
public final class InfoBoxViewBinding implements ViewBinding {
    private final View rootView;
    public final TextView description;
    public final ImageView icon;
    public final ImageView ivAction;

    private InfoBoxViewBinding(View rootView, TextView description, ImageView icon, ImageView ivAction) {
        this.rootView = rootView;
        this.description = description;
        this.icon = icon;
        this.ivAction = ivAction;
    }

    public static InfoBoxViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A null parent is refused up front because the inflated views must be attached to it for
        // bind to find them.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.info_box_view, parent);
        return bind(parent);
    }

    public static InfoBoxViewBinding bind(View view) {
        // Checks description, then icon, then ivAction. id tracks the lookup in progress, so the
        // exception names the first one that returned null. For example, it names ivAction when
        // only the other two exist.
        int id = R.id.description;
        TextView description = ViewBindings.findChildViewById(view, id);
        if (description != null) {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon != null) {
                id = R.id.ivAction;
                ImageView ivAction = ViewBindings.findChildViewById(view, id);
                if (ivAction != null) {
                    return new InfoBoxViewBinding(view, description, icon, ivAction);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
