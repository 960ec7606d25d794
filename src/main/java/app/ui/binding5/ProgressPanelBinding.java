/*
 * Binds a panel under a ConstraintLayout root that holds a ProgressBar, an included progress
 * section, a button and a status text. The section view is handed to ProgressSectionBinding.bind
 * and kept as that nested binding, while the other three are kept as typed views. Lookups run in
 * the order progress, progressSection, panelButton, panelStatus, and stop at the first absent one.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.wallet.databinding.ProgressSectionBinding;
import resources.ResourceIds;

public final class ProgressPanelBinding implements ViewBinding {
    public final Button actionButton;

    public final ProgressSectionBinding detailBinding;

    public final ProgressBar progressBar;

    public final ConstraintLayout root;

    public final TextView statusView;

    public ProgressPanelBinding(ConstraintLayout root, ProgressBar progressBar, ProgressSectionBinding detailBinding, Button actionButton, TextView statusView) {
        this.root = root;
        this.progressBar = progressBar;
        this.detailBinding = detailBinding;
        this.actionButton = actionButton;
        this.statusView = statusView;
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ProgressPanelBinding bind(View view) {
        int id = ResourceIds.progress;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
            id = ResourceIds.progressSection;
            View sectionView = ViewBindings.findChildViewById(view, id);
            if (sectionView != null) {
                // The section is bound as soon as it is found, before panelButton and panelStatus
                // are checked. Any failure from ProgressSectionBinding.bind therefore comes ahead
                // of those two lookups.
                ProgressSectionBinding detailBinding = ProgressSectionBinding.bind(sectionView);
                id = ResourceIds.panelButton;
                Button actionButton = (Button) ViewBindings.findChildViewById(view, id);
                if (actionButton != null) {
                    id = ResourceIds.panelStatus;
                    TextView statusView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (statusView != null) {
                        return new ProgressPanelBinding((ConstraintLayout) view, progressBar, detailBinding, actionButton, statusView);
                    }
                }
            }
        }
        // id names the first of the four top-level ids found missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
