/*
 * Holds typed references to a FrameLayout-rooted form with two buttons, a label, a
 * ConstraintLayout container, one text field with its TextInputLayout, a circular progress
 * indicator and a toolbar. bind looks up the eight children by id in order; the first id not found
 * ends it with a NullPointerException naming that id. Each found view is also cast to the type of
 * its field, so a view of the wrong class fails at the lookup, and when all pass the root is cast
 * to FrameLayout and the final fields are set.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import resources.CommonIds;

public final class ProgressFormBinding implements ViewBinding {

    public final FrameLayout root;

    /**
     * button is the plain Button bound from secondaryButton; materialButton is bound from
     * primaryButton.
     */
    public final Button button;

    public final TextView label;

    /**
     * The container is looked up from rootView like every other view here, so the views inside it
     * are reached directly, not through this field.
     */
    public final ConstraintLayout container;

    public final TextInputEditText input;

    public final TextInputLayout inputLayout;

    /**
     * Typed as MaterialButton, so the view under primaryButton must be one; otherwise the
     * assignment in bind throws ClassCastException.
     */
    public final MaterialButton materialButton;

    public final CircularProgressIndicator progressIndicator;

    public final TintableToolbar toolbar;

    /**
     * Stores the nine references as given; only bind checks for missing views.
     */
    public ProgressFormBinding(
        final FrameLayout root,
        final Button button,
        final TextView label,
        final ConstraintLayout container,
        final TextInputEditText input,
        final TextInputLayout inputLayout,
        final MaterialButton materialButton,
        final CircularProgressIndicator progressIndicator,
        final TintableToolbar toolbar
    ) {
        this.root = root;
        this.button = button;
        this.label = label;
        this.container = container;
        this.input = input;
        this.inputLayout = inputLayout;
        this.materialButton = materialButton;
        this.progressIndicator = progressIndicator;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static ProgressFormBinding bind(final View rootView) {
        // Breaks out to the error below at the first missing view.
        int id;
        missingId: {
            id = CommonIds.secondaryButton;
            // findChildViewById searches the views under rootView; if rootView is not a ViewGroup
            // every lookup is null, and secondaryButton is reported first.
            final Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = CommonIds.progressLabel;
            final TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = CommonIds.contentContainer;
            final ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = CommonIds.progressInput;
            final TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = CommonIds.progressInputLayout;
            final TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = CommonIds.primaryButton;
            final MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
            if (materialButton == null) {
                break missingId;
            }

            id = CommonIds.progressIndicator;
            // The result is cast to CircularProgressIndicator on assignment, so a view of another
            // class under this id throws ClassCastException rather than a missing-view error.
            final CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = CommonIds.toolbar;
            final TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all eight views are found; a root that is not a FrameLayout then
            // fails with ClassCastException.
            return new ProgressFormBinding((FrameLayout) rootView, button, label, container, input,
                inputLayout, materialButton, progressIndicator, toolbar);
        }
        // Turns the failing id into its package:type/entry name so the message names the view.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
}
