/*
 * Wraps an already-inflated bottom-sheet layout in a typed holder of nineteen child views plus its
 * ConstraintLayout root. The static bind walks the view tree with ViewBindings.findChildViewById,
 * one id after another in a fixed order. Only when all nineteen lookups succeed does it call the
 * constructor, which stores each reference in a public final field. Callers then read those fields
 * directly instead of searching the tree again, and getRoot hands back the same object that was
 * passed to bind. bind works on a view that already exists and inflates nothing itself.
 */
package app.binding2;

import app.events.ui.ViewIds;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.velrilia.app.base.ui.widget.BottomSheetHandleBar;
import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set exactly once by the constructor, so a binding describes the view
 * tree as it stood when bind ran.
 */
public final class BottomSheetBinding implements ViewBinding {

    /**
     * Same object as the view passed to bind, cast to ConstraintLayout, and the value getRoot
     * returns.
     */
    public final ConstraintLayout rootLayout;

    public final TextView titleText;

    public final Button primaryButton;

    public final Button secondaryButton;

    public final Button closeButton;

    public final MaterialButton actionButton;

    /**
     * Filled from the view found under ViewIds.labelTextId, so renaming this field does not change
     * which view it points to.
     */
    public final TextView subtitleText;

    public final TextView bodyText;

    public final ConstraintLayout contentLayout;

    public final ErrorView errorView;

    public final BottomSheetHandleBar handleBar;

    public final LinearLayout buttonContainer;

    public final ShapeableImageView imageView;

    public final Group contentGroup;

    public final ProgressBar progressBar;

    public final ScrollView scrollView;

    /**
     * Kept as a plain View because bind does no cast for it, so any view class carrying that id is
     * accepted.
     */
    public final View dividerView;

    /**
     * Filled from the view found under ViewIds.captionTextId.
     */
    public final TextView footerText;

    public final TintableToolbar toolbar;

    public final Barrier contentBarrier;

    /**
     * Does no lookup or null check of its own; bind passes only non-null views, but a direct
     * caller can hand in anything, null included.
     */
    public BottomSheetBinding(
            ConstraintLayout root,
            TextView titleText,
            Button primaryButton,
            Button secondaryButton,
            Button closeButton,
            MaterialButton actionButton,
            TextView subtitleText,
            TextView bodyText,
            ConstraintLayout contentLayout,
            ErrorView errorView,
            BottomSheetHandleBar handleBar,
            LinearLayout buttonContainer,
            ShapeableImageView imageView,
            Group contentGroup,
            ProgressBar progressBar,
            ScrollView scrollView,
            View dividerView,
            TextView footerText,
            TintableToolbar toolbar,
            Barrier contentBarrier
    ) {
        this.rootLayout = root;
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.closeButton = closeButton;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.contentLayout = contentLayout;
        this.errorView = errorView;
        this.handleBar = handleBar;
        this.buttonContainer = buttonContainer;
        this.imageView = imageView;
        this.contentGroup = contentGroup;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.dividerView = dividerView;
        this.footerText = footerText;
        this.toolbar = toolbar;
        this.contentBarrier = contentBarrier;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    public static BottomSheetBinding bind(View view) {
        // id is rewritten before each lookup, so when a lookup fails and control falls through to
        // the end of the method it still holds the id of that failed lookup.
        int id = ViewIds.titleTextId;
        // findChildViewById returns null when no child carries the id, and casting null passes it
        // through; a view of a different class under that id instead throws ClassCastException
        // here, not the missing-view exception.
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        // Each check nests the next, so lookups stop at the first miss: if titleText and
        // primaryButton are found but secondaryButton is not, the remaining sixteen lookups never
        // run.
        if (titleText != null) {
            id = ViewIds.primaryButtonId;
            Button primaryButton = (Button) ViewBindings.findChildViewById(view, id);
            if (primaryButton != null) {
                id = ViewIds.secondaryButtonId;
                Button secondaryButton = (Button) ViewBindings.findChildViewById(view, id);
                if (secondaryButton != null) {
                    id = ViewIds.closeButtonId;
                    Button closeButton = (Button) ViewBindings.findChildViewById(view, id);
                    if (closeButton != null) {
                        id = ViewIds.actionButtonId;
                        MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
                        if (actionButton != null) {
                            // The subtitle comes from labelTextId; CardItemBinding uses that same
                            // id for its title, so the two layouts give it different roles.
                            id = ViewIds.labelTextId;
                            TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                            if (subtitleText != null) {
                                id = ViewIds.bodyTextId;
                                TextView bodyText = (TextView) ViewBindings.findChildViewById(view, id);
                                if (bodyText != null) {
                                    id = ViewIds.contentLayoutId;
                                    ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                    if (contentLayout != null) {
                                        id = ViewIds.errorViewId;
                                        ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(view, id);
                                        if (errorView != null) {
                                            id = ViewIds.handleBarId;
                                            BottomSheetHandleBar handleBar = (BottomSheetHandleBar) ViewBindings.findChildViewById(view, id);
                                            if (handleBar != null) {
                                                id = ViewIds.buttonContainerId;
                                                LinearLayout buttonContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                                if (buttonContainer != null) {
                                                    id = ViewIds.imageViewId;
                                                    ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
                                                    if (imageView != null) {
                                                        id = ViewIds.contentGroupId;
                                                        Group contentGroup = (Group) ViewBindings.findChildViewById(view, id);
                                                        if (contentGroup != null) {
                                                            id = ViewIds.progressBarId;
                                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                                            if (progressBar != null) {
                                                                id = ViewIds.scrollViewId;
                                                                ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
                                                                if (scrollView != null) {
                                                                    id = ViewIds.dividerViewId;
                                                                    // No cast here, so the divider may be any View
                                                                    // subclass.
                                                                    View dividerView = ViewBindings.findChildViewById(view, id);
                                                                    if (dividerView != null) {
                                                                        id = ViewIds.captionTextId;
                                                                        TextView footerText = (TextView) ViewBindings.findChildViewById(view, id);
                                                                        if (footerText != null) {
                                                                            id = ViewIds.toolbarId;
                                                                            TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(view, id);
                                                                            if (toolbar != null) {
                                                                                id = ViewIds.contentBarrierId;
                                                                                // Checked last; a layout missing only the barrier
                                                                                // still fails, after all eighteen earlier lookups
                                                                                // have succeeded.
                                                                                Barrier contentBarrier = (Barrier) ViewBindings.findChildViewById(view, id);
                                                                                if (contentBarrier != null) {
                                                                                    // Reached only when all nineteen lookups returned
                                                                                    // non-null; the root cast still throws
                                                                                    // ClassCastException if the view passed in is not a
                                                                                    // ConstraintLayout.
                                                                                    return new BottomSheetBinding(
                                                                                            (ConstraintLayout) view,
                                                                                            titleText,
                                                                                            primaryButton,
                                                                                            secondaryButton,
                                                                                            closeButton,
                                                                                            actionButton,
                                                                                            subtitleText,
                                                                                            bodyText,
                                                                                            contentLayout,
                                                                                            errorView,
                                                                                            handleBar,
                                                                                            buttonContainer,
                                                                                            imageView,
                                                                                            contentGroup,
                                                                                            progressBar,
                                                                                            scrollView,
                                                                                            dividerView,
                                                                                            footerText,
                                                                                            toolbar,
                                                                                            contentBarrier
                                                                                    );
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, with the progress bar absent, id equals ViewIds.progressBarId at this
        // point, and getResourceName turns it into the package:type/entry name shown in the
        // message.
        String missingId = view.getResources().getResourceName(id);
        // Failure is a thrown NullPointerException rather than a null return, so a caller gets
        // either a fully populated binding or an exception, never a partial one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
