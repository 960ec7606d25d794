/*
 * Binds five required text views, for title, value, amount, date and status, under a root kept as
 * a plain View. Unlike the ConstraintLayout bindings, bind passes the view through without a cast,
 * so any view type with these children is accepted.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class StatsBinding implements ViewBinding {
    public final TextView amountView;

    public final TextView dateView;

    public final View root;

    public final TextView statusView;

    public final TextView titleView;

    public final TextView valueView;

    public StatsBinding(View root, TextView titleView, TextView valueView, TextView amountView, TextView dateView, TextView statusView) {
        this.root = root;
        this.titleView = titleView;
        this.valueView = valueView;
        this.amountView = amountView;
        this.dateView = dateView;
        this.statusView = statusView;
    }

    @Override // ViewBinding
    public View getRoot() {
        return this.root;
    }

    public static StatsBinding bind(View view) {
        int id = ResourceIds.statTitle;
        TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            id = ResourceIds.statValue;
            TextView valueView = (TextView) ViewBindings.findChildViewById(view, id);
            if (valueView != null) {
                id = ResourceIds.statAmount;
                TextView amountView = (TextView) ViewBindings.findChildViewById(view, id);
                if (amountView != null) {
                    id = ResourceIds.statDate;
                    TextView dateView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (dateView != null) {
                        // statusView comes from the footnote id, the same id ProgressCardBinding
                        // uses for its footer text.
                        id = ResourceIds.footnote;
                        TextView statusView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (statusView != null) {
                            // The root is not cast here. The only casts are the five child lookups
                            // to TextView.
                            return new StatsBinding(view, titleView, valueView, amountView, dateView, statusView);
                        }
                    }
                }
            }
        }
        // Example: title, value and amount are found but date is missing, so id is statDate and
        // the message names it. footnote is never looked up in that case.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
