/*
 * Binds or inflates a header layout whose FrameLayout root holds an icon, a title and a
 * LinearLayout of content. inflate creates the view from LayoutIds.layout_header and passes it to
 * bind. bind looks up the three children in order and throws a NullPointerException naming the
 * first missing one.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.LayoutIds;
import app.lifecycle.ScreenIds;

public final class HeaderBinding implements ViewBinding {
    public final LinearLayout contentLayout;

    public final ImageView iconView;

    public final FrameLayout root;

    public final TextView titleText;

    public HeaderBinding(FrameLayout root, ImageView iconView,
                         TextView titleText, LinearLayout contentLayout) {
        this.root = root;
        this.iconView = iconView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
    }

    public static HeaderBinding bind(final View rootView) {
        int id = ScreenIds.iconView;
        final ImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = ScreenIds.headerTitleText;
            final TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ScreenIds.headerContentLayout;
                final LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    return new HeaderBinding((FrameLayout) rootView, iconView,
                                             titleText, contentLayout);
                }
            }
        }
        // id still holds the id that failed, for example ScreenIds.headerTitleText when the icon
        // is found but the title is not.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                                               resourceName));
    }

    public static HeaderBinding inflate(LayoutInflater inflater,
                                        ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the new layout's own root rather than the
        // parent, and bind needs that root; the view is then added by hand when requested.
        final View root = inflater.inflate(LayoutIds.layout_header, parent,
                                           false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
