/*
 * Binds a row layout with a ConstraintLayout root, a title, an icon and a value text. bind looks
 * them up in that order and either returns a complete binding or throws a NullPointerException
 * naming the first missing view's resource.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.ScreenIds;

public final class RowInfoBinding implements ViewBinding {
    public final ImageView iconView;

    public final ConstraintLayout root;

    public final TextView titleText;

    public final TextView valueText;

    /**
     * Parameter order (title, icon, value) follows bind's lookup order rather than the field
     * order.
     */
    public RowInfoBinding(ConstraintLayout root, TextView titleText,
                          ImageView iconView, TextView valueText) {
        this.root = root;
        this.titleText = titleText;
        this.iconView = iconView;
        this.valueText = valueText;
    }

    public static RowInfoBinding bind(final View rootView) {
        int id = ScreenIds.rowTitleText;
        final TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ScreenIds.rowIconView;
            final ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView != null) {
                id = ScreenIds.rowValueText;
                final TextView valueText = ViewBindings.findChildViewById(rootView, id);
                if (valueText != null) {
                    // The root cast assumes a ConstraintLayout root and throws ClassCastException
                    // for any other type.
                    return new RowInfoBinding((ConstraintLayout) rootView,
                                              titleText, iconView, valueText);
                }
            }
        }
        // id holds the last id tried, for example ScreenIds.rowIconView when the title exists but
        // the icon does not.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                                               resourceName));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
