/*
 * Holds typed references to a FrameLayout-rooted form with a label, a single text field and its
 * TextInputLayout, one button and a toolbar. bind looks up the five children by id in order and
 * stops with a NullPointerException naming the first one missing; otherwise it casts the root and
 * builds the binding, whose final fields never change.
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

public final class InputFormBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView label;

    /**
     * The edit text and its layout come from the singleInput and singleInputLayout ids, and button
     * from primaryButton.
     */
    public final TextInputEditText input;

    public final TextInputLayout inputLayout;

    public final Button button;

    public final TintableToolbar toolbar;

    /**
     * Stores its arguments unchanged, with no null checks; bind is what guarantees they are
     * non-null.
     */
    public InputFormBinding(
        final FrameLayout root,
        final TextView label,
        final TextInputEditText input,
        final TextInputLayout inputLayout,
        final Button button,
        final TintableToolbar toolbar
    ) {
        this.root = root;
        this.label = label;
        this.input = input;
        this.inputLayout = inputLayout;
        this.button = button;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static InputFormBinding bind(final View rootView) {
        // Breaks out to the error below at the first missing view.
        int id;
        missingId: {
            id = CommonIds.label;
            final TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = CommonIds.singleInput;
            final TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = CommonIds.singleInputLayout;
            final TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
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

            // The FrameLayout cast happens only after all five lookups pass, so a root of another
            // type surfaces as ClassCastException, not the missing-view error.
            return new InputFormBinding((FrameLayout) rootView, label, input, inputLayout, button,
                toolbar);
        }
        // Converts the failing id to its package:type/entry name, so the message names the view
        // that was missing.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
}
