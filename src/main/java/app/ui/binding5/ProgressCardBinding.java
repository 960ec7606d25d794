/*
 * Binds a card under a ConstraintLayout root that holds a button, a DetailedProgressBar, a title
 * text, an included button row, a plain ProgressBar and a footer text. The included row is turned
 * into a nested ButtonRowBinding during the lookup chain, so its own required children are checked
 * there too. Six lookups run in a fixed order, and the first missing child ends bind with an
 * exception.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.DetailedProgressBar;

import resources.ResourceIds;

public final class ProgressCardBinding implements ViewBinding {
    public final Button actionButton;

    public final ButtonRowBinding detailBinding;

    public final TextView footerView;

    public final ProgressBar loadingBar;

    public final DetailedProgressBar progressBar;

    public final ConstraintLayout root;

    public final TextView titleView;

    public ProgressCardBinding(ConstraintLayout root, Button actionButton, DetailedProgressBar progressBar, TextView titleView, ButtonRowBinding detailBinding, ProgressBar loadingBar, TextView footerView) {
        this.root = root;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.detailBinding = detailBinding;
        this.loadingBar = loadingBar;
        this.footerView = footerView;
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ProgressCardBinding bind(View view) {
        // Declared outside the chain because it is assigned inside the combined condition below.
        View rowView;
        int id = ResourceIds.actionButton;
        Button button = (Button) ViewBindings.findChildViewById(view, id);
        if (button != null) {
            id = ResourceIds.detailedProgress;
            // The view under detailedProgress must be a DetailedProgressBar. Any other type fails
            // with ClassCastException, not the missing-view message.
            DetailedProgressBar progressBar = (DetailedProgressBar) ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                // The title text is looked up under label, the same id FareDetailsBinding uses for
                // its amount.
                id = ResourceIds.label;
                TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
                // The id is assigned inside the condition, so if label is missing, id still names
                // label rather than buttonRow. Keep this order if the condition is rewritten.
                if (titleView != null && (rowView = ViewBindings.findChildViewById(view, (id = ResourceIds.buttonRow))) != null) {
                    // A missing rowButton or rowTitle inside the row throws from
                    // ButtonRowBinding.bind, naming that inner id rather than buttonRow.
                    ButtonRowBinding detailBinding = ButtonRowBinding.bind(rowView);
                    id = ResourceIds.progress;
                    ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                    if (loadingBar != null) {
                        // footnote is also used by StatsBinding, where it fills statusView.
                        id = ResourceIds.footnote;
                        TextView footerView = (TextView) ViewBindings.findChildViewById(view, id);
                        if (footerView != null) {
                            return new ProgressCardBinding((ConstraintLayout) view, button, progressBar, titleView, detailBinding, loadingBar, footerView);
                        }
                    }
                }
            }
        }
        // id names the last id looked up, which is the one found missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
