/*
 * Binds or inflates an info panel whose LinearLayout root holds title, subtitle, value, detail and
 * footer texts. bind looks up the text views in order and, having no separate content layout id,
 * passes the root as both root and contentLayout. inflate builds the view from
 * LayoutIds.layout_info_panel before calling bind. The first missing view ends bind with a
 * NullPointerException naming its resource.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.lifecycle.LayoutIds;
import app.lifecycle.ScreenIds;

public final class InfoPanelBinding implements ViewBinding {
    /**
     * Refers to the same LinearLayout object as root, so changes made through either field affect
     * the same view.
     */
    public final LinearLayout contentLayout;

    public final TextView detailText;

    public final TextView footerText;

    public final LinearLayout root;

    public final TextView subtitleText;

    public final TextView titleText;

    public final TextView valueText;

    public InfoPanelBinding(LinearLayout root, TextView titleText,
                            TextView subtitleText, TextView valueText,
                            TextView detailText, LinearLayout contentLayout,
                            TextView footerText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.detailText = detailText;
        this.contentLayout = contentLayout;
        this.footerText = footerText;
    }

    public static InfoPanelBinding bind(final View rootView) {
        int id = ScreenIds.infoTitleText;
        final TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ScreenIds.infoSubtitleText;
            final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText != null) {
                id = ScreenIds.infoValueText;
                final TextView valueText = ViewBindings.findChildViewById(rootView, id);
                if (valueText != null) {
                    id = ScreenIds.infoDetailText;
                    final TextView detailText = ViewBindings.findChildViewById(rootView, id);
                    if (detailText != null) {
                        // The root layout doubles as the content layout.
                        final LinearLayout root = (LinearLayout) rootView;
                        // The cast above runs before the footer lookup, so a root that is not a
                        // LinearLayout throws ClassCastException even when the footer is also
                        // missing.
                        id = ScreenIds.infoFooterText;
                        final TextView footerText = ViewBindings.findChildViewById(rootView, id);
                        if (footerText != null) {
                            return new InfoPanelBinding(root, titleText,
                                                        subtitleText, valueText, detailText, root, footerText);
                        }
                    }
                }
            }
        }
        // id holds the last id tried, for example ScreenIds.infoFooterText when only the footer is
        // absent.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                                               resourceName));
    }

    public static InfoPanelBinding inflate(LayoutInflater inflater,
                                           ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the panel's own root for bind; the addView
        // below attaches it when requested, and in that case parent must be non-null.
        final View root = inflater.inflate(LayoutIds.layout_info_panel, parent,
                                           false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
