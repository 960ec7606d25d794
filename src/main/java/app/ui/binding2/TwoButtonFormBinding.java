/*
 * Gives typed access to a FrameLayout-rooted form with a label, one text field and its
 * TextInputLayout, two buttons and a toolbar. bind looks up the six children by id in a fixed
 * order and throws a NullPointerException naming the first id it cannot find; otherwise it casts
 * the root and stores the views in final fields that are never reassigned.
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

public final class TwoButtonFormBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView label;

    /**
     * input and inputLayout are bound from the firstFieldInput and firstFieldInputLayout ids.
     */
    public final TextInputEditText input;

    public final TextInputLayout inputLayout;

    /**
     * firstButton comes from optionButton and secondButton from primaryButton, so the numbering
     * does not follow the id names.
     */
    public final Button firstButton;

    public final Button secondButton;

    public final TintableToolbar toolbar;

    /**
     * Stores the seven references unchanged; it makes no null checks, leaving that to bind.
     */
    public TwoButtonFormBinding(
        final FrameLayout root,
        final TextView label,
        final TextInputEditText input,
        final TextInputLayout inputLayout,
        final Button firstButton,
        final Button secondButton,
        final TintableToolbar toolbar
    ) {
        this.root = root;
        this.label = label;
        this.input = input;
        this.inputLayout = inputLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static TwoButtonFormBinding bind(final View rootView) {
        // Breaks out to the error below at the first missing view.
        int id;
        missingId: {
            id = CommonIds.label;
            // findChildViewById searches the views below rootView; if rootView is not a ViewGroup,
            // label is the first id reported missing.
            final TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = CommonIds.firstFieldInput;
            final TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = CommonIds.firstFieldInputLayout;
            final TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = CommonIds.optionButton;
            final Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = CommonIds.primaryButton;
            final Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = CommonIds.toolbar;
            final TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Runs only when all six views were found; a root that is not a FrameLayout then
            // throws ClassCastException.
            return new TwoButtonFormBinding((FrameLayout) rootView, label, input, inputLayout,
                firstButton, secondButton, toolbar);
        }
        // Converts the failing id to its package:type/entry name for the exception message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
}
