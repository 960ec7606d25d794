/*
 * Binds a card-style list item whose root is a RelativeLayout: bind looks up seven required
 * children by id, one after another, and builds a binding holding direct references to them and
 * the root. The first missing child stops the search and throws a NullPointerException naming that
 * child's resource; otherwise getRoot hands back the root.
 */
package listbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ids.views.ViewIds;

public final class CardItemBinding implements ViewBinding {
    public final RelativeLayout rootLayout;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView captionView;
    public final RelativeLayout contentLayout;
    public final FrameLayout badgeFrame;
    public final ImageView iconView;
    public final ImageView star;
    public final TextView category;

    /**
     * Stores the references as given, without checks; bind passes the root for both rootLayout and
     * contentLayout.
     */
    public CardItemBinding(RelativeLayout rootLayout, TextView titleView, TextView subtitleView, TextView captionView, RelativeLayout contentLayout, FrameLayout badgeFrame, ImageView iconView, ImageView star, TextView category) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.captionView = captionView;
        this.contentLayout = contentLayout;
        this.badgeFrame = badgeFrame;
        this.iconView = iconView;
        this.star = star;
        this.category = category;
    }

    public static CardItemBinding bind(View rootView) {
        // This order decides which view is reported when several are missing: only the first null
        // is named, and later views are never looked up.
        int id = ViewIds.titleView;
        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            id = ViewIds.subtitleView;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView != null) {
                id = ViewIds.captionView;
                TextView captionView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (captionView != null) {
                    // The root is cast only after the three text views are found, so a root that
                    // is not a RelativeLayout throws ClassCastException only in that case; a
                    // missing title, subtitle or caption is reported first.
                    RelativeLayout contentLayout = (RelativeLayout) rootView;
                    id = ViewIds.badgeFrame;
                    FrameLayout badgeFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (badgeFrame != null) {
                        id = ViewIds.iconView;
                        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (iconView != null) {
                            id = ViewIds.star;
                            ImageView star = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (star != null) {
                                id = ViewIds.category;
                                TextView category = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (category != null) {
                                    // contentLayout is passed twice, so rootLayout and
                                    // contentLayout refer to the same view.
                                    return new CardItemBinding(contentLayout, titleView, subtitleView, captionView, contentLayout, badgeFrame, iconView, star, category);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the id of the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Returns the root stored at construction, which is the same object as contentLayout when
     * built by bind.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
