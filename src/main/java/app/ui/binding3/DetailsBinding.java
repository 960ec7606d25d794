/*
 * Binds a details layout with a ConstraintLayout root, one icon and six text views. bind fetches
 * each child by a ScreenIds id in a fixed order and builds the binding only if every one is found.
 * The first missing view ends the search with a NullPointerException naming its resource.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.ScreenIds;

public final class DetailsBinding implements ViewBinding {
    public final TextView detailText;

    public final ImageView iconView;

    public final ConstraintLayout root;

    public final TextView footerText;

    public final TextView subtitleText;

    public final TextView titleText;

    public final TextView hintText;

    public final TextView valueText;

    /**
     * Parameter order matches the order in which bind looks views up, which differs from the field
     * declaration order.
     */
    public DetailsBinding(ConstraintLayout root, ImageView iconView,
                          TextView titleText, TextView subtitleText,
                          TextView valueText, TextView detailText,
                          TextView footerText, TextView hintText) {
        this.root = root;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.detailText = detailText;
        this.footerText = footerText;
        this.hintText = hintText;
    }

    public static DetailsBinding bind(final View rootView) {
        // HeaderBinding also looks up ScreenIds.iconView, so both layouts must give their icon
        // this id.
        int id = ScreenIds.iconView;
        final ImageView iconView = ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = ScreenIds.detailsTitleText;
            final TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ScreenIds.detailsSubtitleText;
                final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = ScreenIds.detailsValueText;
                    final TextView valueText = ViewBindings.findChildViewById(rootView, id);
                    if (valueText != null) {
                        id = ScreenIds.detailsDetailText;
                        final TextView detailText = ViewBindings.findChildViewById(rootView, id);
                        if (detailText != null) {
                            id = ScreenIds.detailsFooterText;
                            final TextView footerText = ViewBindings.findChildViewById(rootView, id);
                            if (footerText != null) {
                                // hintText is checked last; if every other view exists but the
                                // hint is missing, id is ScreenIds.hintText when the checks fall
                                // through, and the message names it.
                                id = ScreenIds.hintText;
                                final TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                if (hintText != null) {
                                    // Casting rootView assumes the layout's root is a
                                    // ConstraintLayout; another root type throws
                                    // ClassCastException.
                                    return new DetailsBinding((ConstraintLayout) rootView,
                                                              iconView, titleText, subtitleText, valueText, detailText,
                                                              footerText, hintText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the id of the first lookup that returned null, because each step reassigns it
        // just before searching.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                                               resourceName));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
