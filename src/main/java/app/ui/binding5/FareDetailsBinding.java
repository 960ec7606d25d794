/*
 * Binds six required children of a ConstraintLayout root: three text views for title, subtitle and
 * amount, a material button, a status text and a progress bar. bind looks each one up in a fixed
 * order and builds the holder only when all six are found. The first absent one ends the search
 * with an exception. The fields are final and set once by the constructor, so a binding refers to
 * the views found at bind time.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import resources.ResourceIds;

public final class FareDetailsBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final MaterialButton actionButton;

    public final TextView amountView;

    public final ProgressBar progressBar;

    public final TextView statusView;

    public final TextView subtitleView;

    public final TextView titleView;

    public FareDetailsBinding(ConstraintLayout root, TextView titleView, TextView subtitleView, TextView amountView, MaterialButton actionButton, TextView statusView, ProgressBar progressBar) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.amountView = amountView;
        this.actionButton = actionButton;
        this.statusView = statusView;
        this.progressBar = progressBar;
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static FareDetailsBinding bind(View view) {
        // id always holds the id of the most recent lookup, so the exception names exactly the
        // child that was missing.
        int id = ResourceIds.title;
        TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            id = ResourceIds.subtitle;
            TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, id);
            if (subtitleView != null) {
                // amountView is looked up under the label id, not an amount id, so the exception
                // for a missing amount reports label.
                id = ResourceIds.label;
                TextView amountView = (TextView) ViewBindings.findChildViewById(view, id);
                if (amountView != null) {
                    id = ResourceIds.primaryButton;
                    MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                    if (actionButton != null) {
                        id = ResourceIds.status;
                        TextView statusView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (statusView != null) {
                            id = ResourceIds.progress;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                            if (progressBar != null) {
                                // Only reached with all six children non-null. The root is cast
                                // here, after every lookup, so a root of the wrong type fails with
                                // ClassCastException rather than the missing-view message.
                                return new FareDetailsBinding((ConstraintLayout) view, titleView, subtitleView, amountView, actionButton, statusView, progressBar);
                            }
                        }
                    }
                }
            }
        }
        // Example: title and subtitle are found but label is missing, so id is label here and the
        // message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
