/*
 * Binds one history_item row: a LinearLayout holding the origin and destination names with their
 * dates, a status text and a details view. inflate is the path for new rows: it inflates the
 * layout with the caller's attach flag and then delegates to bind. bind casts the result and finds
 * all six text views. Calling bind alone wraps a row that was inflated elsewhere.
 */
package app.ondemand.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import dk.velrilia.projects.dart.R;

/** View binding of layout history_item (one past booking in the history list). */
public final class HistoryItemBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView originText;
    public final TextView originDateText;
    public final TextView destinationText;
    public final TextView destinationDateText;
    public final TextView statusText;
    public final TextView detailsView;

    private HistoryItemBinding(LinearLayout root, TextView originText, TextView originDateText, TextView destinationText,
            TextView destinationDateText, TextView statusText, TextView detailsView) {
        this.root = root;
        this.originText = originText;
        this.originDateText = originDateText;
        this.destinationText = destinationText;
        this.destinationDateText = destinationDateText;
        this.statusText = statusText;
        this.detailsView = detailsView;
    }

    public static HistoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, parent only supplies layout params and the returned view is
        // the row itself, as RecyclerView rows need. With true, inflate returns parent, so the
        // cast in bind succeeds only if parent is a LinearLayout.
        return bind(inflater.inflate(R.layout.history_item, parent, attachToParent));
    }

    public static HistoryItemBinding bind(View view) {
        return new HistoryItemBinding((LinearLayout) view, view.findViewById(R.id.originText), view.findViewById(R.id.originDateText),
                view.findViewById(R.id.destinationText), view.findViewById(R.id.destinationDateText),
                view.findViewById(R.id.statusText), view.findViewById(R.id.detailsView));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
