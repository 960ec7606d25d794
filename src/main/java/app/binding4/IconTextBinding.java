/*
 * Binds a row layout rooted in a ConstraintLayout to two image views and a label. Each child is
 * looked up by id under the root, and binding fails at the first one that is missing.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class IconTextBinding implements ViewBinding {

    public final ImageView icon;

    public final ImageView endIcon;

    /**
     * Found with the label id, not the text id.
     */
    public final TextView labelText;

    public final ConstraintLayout rootView;

    public IconTextBinding(ConstraintLayout rootView, ImageView icon, ImageView endIcon, TextView labelText) {
        this.rootView = rootView;
        this.icon = icon;
        this.endIcon = endIcon;
        this.labelText = labelText;
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Example: if end_icon and label are both absent, id holds Ids.end_icon when the chain exits,
     * so the message names end_icon and label is never searched. The root is cast only after all
     * three children are found.
     */
    public static IconTextBinding bind(View rootView) {
        // icon is the view with the plain icon id; endIcon uses end_icon.
        int id = Ids.icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = Ids.end_icon;
            ImageView endIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (endIcon != null) {
                id = Ids.label;
                TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (labelText != null) {
                    return new IconTextBinding((ConstraintLayout) rootView, icon, endIcon, labelText);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
