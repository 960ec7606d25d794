/*
 * Binds a screen rooted in a ConstraintLayout to seven children: a compose container, an app bar,
 * an error view, a heading, a progress indicator, a list and an origin/destination selector. bind
 * looks up each child in turn under the root, each lookup gated on the previous success. On
 * success it passes all of them, with the cast root, to the constructor; on the first miss it
 * throws and names that id.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.velrilia.app.base.ui.compose.ThemedComposeView;
import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.ui.widget.OriginDestinationSelector;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class OriginDestinationBinding implements ViewBinding {

    /**
     * Found with compose_container, not compose_view.
     */
    public final ThemedComposeView composeView;

    public final AppBarLayout appBar;

    public final ErrorView errorView;

    /**
     * Found with the heading id.
     */
    public final TextView titleText;

    /**
     * A Material LinearProgressIndicator, found with progress_indicator rather than progress_bar.
     */
    public final LinearProgressIndicator progressIndicator;

    public final RecyclerView recyclerView;

    /**
     * Found with origin_destination_selector. It is the last lookup, so its absence is reported
     * only when all six earlier children exist.
     */
    public final OriginDestinationSelector selector;

    public final ConstraintLayout rootView;

    public OriginDestinationBinding(ConstraintLayout rootView, ThemedComposeView composeView, AppBarLayout appBar, ErrorView errorView, TextView titleText, LinearProgressIndicator progressIndicator, RecyclerView recyclerView, OriginDestinationSelector selector) {
        this.rootView = rootView;
        this.composeView = composeView;
        this.appBar = appBar;
        this.errorView = errorView;
        this.titleText = titleText;
        this.progressIndicator = progressIndicator;
        this.recyclerView = recyclerView;
        this.selector = selector;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each child in order and stops at the first absent one; id keeps that id for the
     * error message.
     */
    public static OriginDestinationBinding bind(View rootView) {
        // Example: if app_bar is missing, id becomes Ids.app_bar, the null check fails, and
        // control skips every nested block and reaches the error with that id.
        int id = Ids.compose_container;
        ThemedComposeView composeView = (ThemedComposeView) ViewBindings.findChildViewById(rootView, id);
        if (composeView != null) {
            id = Ids.app_bar;
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar != null) {
                id = Ids.error_view;
                ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(rootView, id);
                if (errorView != null) {
                    id = Ids.heading;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = Ids.progress_indicator;
                        LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
                        if (progressIndicator != null) {
                            id = Ids.recycler_view;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (recyclerView != null) {
                                id = Ids.origin_destination_selector;
                                OriginDestinationSelector selector = (OriginDestinationSelector) ViewBindings.findChildViewById(rootView, id);
                                if (selector != null) {
                                    // The root is cast to ConstraintLayout only here, so a root of
                                    // another class throws ClassCastException only after all seven
                                    // lookups have succeeded.
                                    return new OriginDestinationBinding((ConstraintLayout) rootView, composeView, appBar, errorView, titleText, progressIndicator, recyclerView, selector);
                                }
                            }
                        }
                    }
                }
            }
        }
        // If id has no resource entry, getResourceName throws Resources.NotFoundException, and
        // that exception propagates instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
