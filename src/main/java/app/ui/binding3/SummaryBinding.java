/*
 * Binds or inflates a summary layout whose ConstraintLayout root holds title, subtitle, value and
 * detail texts and an icon. inflate builds the view from LayoutIds.layout_summary and hands it to
 * bind. bind looks up the five children in order and throws a NullPointerException naming the
 * first missing one.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.LayoutIds;
import app.lifecycle.ScreenIds;

public final class SummaryBinding implements ViewBinding {
    public final TextView detailText;

    public final ImageView iconView;

    public final ConstraintLayout root;

    public final TextView subtitleText;

    public final TextView titleText;

    public final TextView valueText;

    public SummaryBinding(ConstraintLayout root, TextView titleText,
                          TextView subtitleText, TextView valueText,
                          TextView detailText, ImageView iconView) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.detailText = detailText;
        this.iconView = iconView;
    }

    public static SummaryBinding bind(final View rootView) {
        int id = ScreenIds.summaryTitleText;
        final TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ScreenIds.summarySubtitleText;
            final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = ScreenIds.summaryValueText;
                final TextView valueText = ViewBindings.findChildViewById(rootView, id);
                if (valueText != null) {
                    id = ScreenIds.summaryDetailText;
                    final TextView detailText = ViewBindings.findChildViewById(rootView, id);
                    if (detailText != null) {
                        // The icon uses ScreenIds.panelIconView, the same id ProgressPanelBinding
                        // looks up, so both layouts must name their icon with it.
                        id = ScreenIds.panelIconView;
                        final ImageView iconView = ViewBindings.findChildViewById(rootView, id);
                        if (iconView != null) {
                            // The cast assumes a ConstraintLayout root; another root type throws
                            // ClassCastException after all five lookups succeed.
                            return new SummaryBinding((ConstraintLayout) rootView,
                                                      titleText, subtitleText, valueText, detailText, iconView);
                        }
                    }
                }
            }
        }
        // id is the id of the first lookup that failed, for example ScreenIds.summaryValueText
        // when the title and subtitle exist but the value text does not.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                                               resourceName));
    }

    public static SummaryBinding inflate(LayoutInflater inflater,
                                         ViewGroup parent, boolean attachToParent) {
        // attachToParent false makes inflate return the new layout's own root for bind; the
        // addView below attaches it when requested, and in that case parent must be non-null.
        final View root = inflater.inflate(LayoutIds.layout_summary, parent,
                                           false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
