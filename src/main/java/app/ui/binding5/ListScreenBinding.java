/*
 * Holds typed references to a list screen's views under a ConstraintLayout root: an action button,
 * a progress bar, a RecyclerView and three text views for title, subtitle and footer. It is used
 * on its own and also as the header include of FrameContainerBinding, whose bind calls this one on
 * the included view. The constructor only stores its arguments, so a caller that builds it
 * directly can pass nulls that bind would reject.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class ListScreenBinding implements ViewBinding {
    public final Button actionButton;

    public final TextView footerView;

    public final RecyclerView listView;

    public final ProgressBar progressBar;

    public final ConstraintLayout root;

    public final TextView subtitleView;

    public final TextView titleView;

    public ListScreenBinding(ConstraintLayout root, Button actionButton, ProgressBar progressBar, RecyclerView listView, TextView titleView, TextView subtitleView, TextView footerView) {
        this.root = root;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.listView = listView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Checks six required children in order. Since id is set before each lookup, the exception
     * names the first one missing. The root must be a ConstraintLayout.
     */
    public static ListScreenBinding bind(View view) {
        int id = ResourceIds.actionButton;
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            // The progress id is also used by FareDetailsBinding and others. Here the view found
            // under it must be a ProgressBar or the cast fails.
            id = ResourceIds.progress;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                id = ResourceIds.list;
                RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (listView != null) {
                    id = ResourceIds.listTitle;
                    TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (titleView != null) {
                        id = ResourceIds.listSubtitle;
                        TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (subtitleView != null) {
                            // The footer is stored as footerView but looked up by caption, the
                            // same id TitleBinding uses for its title.
                            id = ResourceIds.caption;
                            TextView footerView = (TextView) ViewBindings.findChildViewById(view, id);
                            if (footerView != null) {
                                return new ListScreenBinding((ConstraintLayout) view, button, progressBar, listView, titleView, subtitleView, footerView);
                            }
                        }
                    }
                }
            }
        }
        // Example: with the button and progress bar found but the list absent, id is list and the
        // message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
