/*
 * Binds a panel whose LinearLayout root holds a title, an icon, a content layout, a
 * MaterialButton, a ProgressBar and a footer layout. bind searches for the six children in that
 * order, each lookup nested inside the previous null check, and builds the binding only when all
 * are present. Otherwise it throws a NullPointerException naming the first missing resource.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.lifecycle.ScreenIds;

public final class ProgressPanelBinding implements ViewBinding {
    public final MaterialButton actionButton;

    public final LinearLayout contentLayout;

    public final LinearLayout footerLayout;

    public final ImageView iconView;

    public final LinearLayout root;

    public final ProgressBar progressBar;

    public final TextView titleText;

    /**
     * Parameters follow bind's lookup order, not the field order, so positional callers must pass
     * the title before the icon and the footer layout last.
     */
    public ProgressPanelBinding(LinearLayout root, TextView titleText,
                                ImageView iconView, LinearLayout contentLayout,
                                MaterialButton actionButton,
                                ProgressBar progressBar,
                                LinearLayout footerLayout) {
        this.root = root;
        this.titleText = titleText;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.footerLayout = footerLayout;
    }

    public static ProgressPanelBinding bind(final View rootView) {
        int id = ScreenIds.progressTitleText;
        final TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            // SummaryBinding also uses ScreenIds.panelIconView, so both layouts must use this id
            // for their icon.
            id = ScreenIds.panelIconView;
            final ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView != null) {
                id = ScreenIds.progressContentLayout;
                final LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = ScreenIds.actionButton;
                    final MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
                    if (actionButton != null) {
                        id = ScreenIds.progressBar;
                        final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = ScreenIds.footerLayout;
                            final LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                            if (footerLayout != null) {
                                // The root cast assumes a LinearLayout root; any other type throws
                                // ClassCastException after all six lookups succeed.
                                return new ProgressPanelBinding((LinearLayout) rootView,
                                                                titleText, iconView, contentLayout, actionButton,
                                                                progressBar, footerLayout);
                            }
                        }
                    }
                }
            }
        }
        // For example, with the progress bar missing, id was last set to ScreenIds.progressBar,
        // the footer lookup never ran, and the message names the progress bar resource.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                                               resourceName));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
