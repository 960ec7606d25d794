/*
 * Binds a title and subtitle layout, two TextViews under a ConstraintLayout root, either from an
 * existing view or by inflating LayoutIds.titleSubtitle. The root also serves as contentLayout.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.ConstraintIds;
import res.LayoutIds;

public final class TitleSubtitleBinding implements ViewBinding {
    /**
     * Same object as root, because bind passes the root for both.
     */
    public final ConstraintLayout contentLayout;
    public final TextView subtitleText;
    public final TextView titleText;
    public final ConstraintLayout root;

    public TitleSubtitleBinding(ConstraintLayout root2, ConstraintLayout contentLayout2, TextView titleText2, TextView subtitleText2) {
        this.root = root2;
        this.contentLayout = contentLayout2;
        this.titleText = titleText2;
        this.subtitleText = subtitleText2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static TitleSubtitleBinding bind(View rootView) {
        // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any missing child is checked.
        ConstraintLayout contentLayout2 = (ConstraintLayout) rootView;
        // The title comes from the headingText ID, not titleText, so this binding does not share
        // the title ID that the form bindings read.
        int id = ConstraintIds.headingText;
        TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText2 != null) {
            id = ConstraintIds.subtitleText;
            TextView subtitleText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText2 != null) {
                return new TitleSubtitleBinding(contentLayout2, contentLayout2, titleText2, subtitleText2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates without attaching so that bind receives the layout root, then adds it to parent
     * when asked. parent must be non-null in that case.
     */
    public static TitleSubtitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root2 = inflater.inflate(LayoutIds.titleSubtitle, parent, false);
        if (attachToParent) {
            parent.addView(root2);
        }
        return bind(root2);
    }
}
