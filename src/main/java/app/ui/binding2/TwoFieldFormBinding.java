/*
 * Holds typed references to a FrameLayout-rooted form with a label, two text fields each with its
 * TextInputLayout, one button and a toolbar. bind looks up the seven children by id in order and
 * stops with a NullPointerException naming the first one missing; when every view is found it
 * casts the root and passes everything to the constructor, whose final fields stay fixed for the
 * binding's life.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import resources.CommonIds;

public final class TwoFieldFormBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView label;

    /**
     * The first field pair is bound from the input and inputLayout ids, and the second pair from
     * secondFieldInput and secondFieldInputLayout.
     */
    public final TextInputEditText firstInput;

    public final TextInputLayout firstInputLayout;

    public final TextInputEditText secondInput;

    public final TextInputLayout secondInputLayout;

    /**
     * The only button, bound from primaryButton.
     */
    public final Button button;

    public final TintableToolbar toolbar;

    /**
     * Assigns the eight references exactly as passed, with no null checks; bind is the path that
     * ensures all are present.
     */
    public TwoFieldFormBinding(
        final FrameLayout root,
        final TextView label,
        final TextInputEditText firstInput,
        final TextInputLayout firstInputLayout,
        final TextInputEditText secondInput,
        final TextInputLayout secondInputLayout,
        final Button button,
        final TintableToolbar toolbar
    ) {
        this.root = root;
        this.label = label;
        this.firstInput = firstInput;
        this.firstInputLayout = firstInputLayout;
        this.secondInput = secondInput;
        this.secondInputLayout = secondInputLayout;
        this.button = button;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static TwoFieldFormBinding bind(final View rootView) {
        // Breaks out to the error below at the first missing view.
        int id;
        missingId: {
            id = CommonIds.label;
            // The search runs over the views beneath rootView; if rootView is not a ViewGroup
            // every lookup returns null and label is the id reported.
            final TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = CommonIds.input;
            final TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = CommonIds.inputLayout;
            final TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstInputLayout == null) {
                break missingId;
            }

            id = CommonIds.secondFieldInput;
            final TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = CommonIds.secondFieldInputLayout;
            final TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondInputLayout == null) {
                break missingId;
            }

            id = CommonIds.primaryButton;
            final Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = CommonIds.toolbar;
            final TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The FrameLayout cast comes only after all seven lookups pass, so a root of another
            // type surfaces as ClassCastException instead of the missing-view message.
            return new TwoFieldFormBinding((FrameLayout) rootView, label, firstInput, firstInputLayout,
                secondInput, secondInputLayout, button, toolbar);
        }
        // getResourceName turns the failing id into its package:type/entry name, so the message
        // shows which view was missing.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
}
