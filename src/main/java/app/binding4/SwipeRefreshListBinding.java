/*
 * Binds a list screen rooted in a ConstraintLayout to a progress bar, a RecyclerView, a
 * SwipeRefreshLayout and two text views. The children are found by id in a chain that stops at the
 * first miss. On success the root is cast and all five children go to the constructor; on a miss
 * bind throws and names the failed id.
 */
package app.binding4;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class SwipeRefreshListBinding implements ViewBinding {

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    /**
     * Found with swipe_refresh and stored under a longer name than the constructor parameter.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;

    public final TextView emptyText;

    /**
     * Found with the message id, while emptyText uses empty_text.
     */
    public final TextView messageText;

    public final ConstraintLayout rootView;

    public SwipeRefreshListBinding(ConstraintLayout rootView, ProgressBar progressBar, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, TextView emptyText, TextView messageText) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefresh;
        this.emptyText = emptyText;
        this.messageText = messageText;
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Stops at the first absent child, and id then holds its id. The order here decides which id is
     * reported when several are missing.
     */
    public static SwipeRefreshListBinding bind(View rootView) {
        // Example: if progress_bar is present but recycler_view is absent, id is left at
        // Ids.recycler_view, so swipe_refresh and the two texts are never searched.
        int id = Ids.progress_bar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            id = Ids.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = Ids.swipe_refresh;
                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                if (swipeRefresh != null) {
                    id = Ids.empty_text;
                    TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (emptyText != null) {
                        id = Ids.message;
                        TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (messageText != null) {
                            // The root cast happens only after all five lookups pass; a root that
                            // is not a ConstraintLayout then throws ClassCastException.
                            return new SwipeRefreshListBinding((ConstraintLayout) rootView, progressBar, recyclerView, swipeRefresh, emptyText, messageText);
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException when id has no entry, which would
        // replace the NullPointerException below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
