/*
 * Binds the historical_bookings page: a FrameLayout root holding a SwipeRefreshLayout, a
 * RecyclerView and a message TextView. bind casts the given view to FrameLayout and resolves the
 * three children by id. Because the list, the pull-to-refresh control and the message are separate
 * fields, a caller can show or fill each one on its own.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import dk.velrilia.projects.dart.R;

/** View binding of layout historical_bookings (the booking history page). */
public final class HistoricalBookingsBinding implements ViewBinding {
    private final FrameLayout root;
    public final SwipeRefreshLayout swipeRefresh;
    public final RecyclerView recyclerView;
    public final TextView messageView;

    private HistoricalBookingsBinding(FrameLayout root, SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView, TextView messageView) {
        this.root = root;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.messageView = messageView;
    }

    public static HistoricalBookingsBinding bind(View view) {
        // The cast requires the layout's root to be a FrameLayout. Any other root throws at bind
        // time, before any lookup.
        return new HistoricalBookingsBinding((FrameLayout) view, view.findViewById(R.id.swipeRefresh),
                view.findViewById(R.id.recyclerView), view.findViewById(R.id.messageView));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
