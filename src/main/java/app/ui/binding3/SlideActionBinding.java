/*
 * Binds a FrameLayout screen holding a title, a track layout, a cancel button and a
 * SlideToActView. bind looks up the four children in that order, nesting each lookup inside the
 * previous null check. It throws a NullPointerException naming the first missing view's resource
 * instead of returning a partial binding.
 */
package app.ui.binding3;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.mobility.app.slidetoactivate.SlideToActView;

import app.lifecycle.ScreenIds;

public final class SlideActionBinding implements ViewBinding {
    public final Button cancelButton;

    public final SlideToActView slideView;

    public final FrameLayout root;

    public final TextView titleText;

    public final FrameLayout trackLayout;

    /**
     * Arguments follow bind's lookup order, while the fields are declared in a different order, so
     * positional callers must match this list.
     */
    public SlideActionBinding(FrameLayout root, TextView titleText,
                              FrameLayout trackLayout, Button cancelButton,
                              SlideToActView slideView) {
        this.root = root;
        this.titleText = titleText;
        this.trackLayout = trackLayout;
        this.cancelButton = cancelButton;
        this.slideView = slideView;
    }

    public static SlideActionBinding bind(final View rootView) {
        int id = ScreenIds.slideTitleText;
        final TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ScreenIds.trackLayout;
            final FrameLayout trackLayout = ViewBindings.findChildViewById(rootView, id);
            if (trackLayout != null) {
                id = ScreenIds.cancelButton;
                final Button cancelButton = ViewBindings.findChildViewById(rootView, id);
                if (cancelButton != null) {
                    id = ScreenIds.slideView;
                    final SlideToActView slideView = ViewBindings.findChildViewById(rootView, id);
                    if (slideView != null) {
                        // The root cast assumes a FrameLayout root; the track layout is a separate
                        // child FrameLayout found by its own id.
                        return new SlideActionBinding((FrameLayout) rootView,
                                                      titleText, trackLayout, cancelButton, slideView);
                    }
                }
            }
        }
        // If only the slide view is missing, id equals ScreenIds.slideView here and the message
        // names that resource.
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(
                                               resourceName));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
