/*
 * Gives typed access to the views of a FrameLayout-rooted screen with a label, two text fields
 * each wrapped in a TextInputLayout, two buttons and a toolbar. The static bind looks up each
 * child by id in a fixed order and either builds the binding or throws a NullPointerException
 * naming the first id it could not find. Every field is final and set once in the constructor, so
 * a binding stays tied to the view tree it was built from.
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

public final class DualFieldBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView label;

    /**
     * The edit text and its TextInputLayout are looked up under separate ids, firstFieldInput and
     * firstFieldInputLayout, so each pair needs both ids in the layout.
     */
    public final TextInputEditText firstInput;

    public final TextInputLayout firstInputLayout;

    public final TextInputEditText secondInput;

    public final TextInputLayout secondInputLayout;

    /**
     * Field names do not follow the id names: firstButton comes from optionButton and secondButton
     * from primaryButton.
     */
    public final Button firstButton;

    public final Button secondButton;

    public final TintableToolbar toolbar;

    /**
     * Stores the references exactly as given, with no null checks; bind is the path that ensures
     * every field is non-null.
     */
    public DualFieldBinding(
        final FrameLayout root,
        final TextView label,
        final TextInputEditText firstInput,
        final TextInputLayout firstInputLayout,
        final TextInputEditText secondInput,
        final TextInputLayout secondInputLayout,
        final Button firstButton,
        final Button secondButton,
        final TintableToolbar toolbar
    ) {
        this.root = root;
        this.label = label;
        this.firstInput = firstInput;
        this.firstInputLayout = firstInputLayout;
        this.secondInput = secondInput;
        this.secondInputLayout = secondInputLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DualFieldBinding bind(final View rootView) {
        // Breaks out to the error below at the first missing view.
        int id;
        missingId: {
            id = CommonIds.label;
            // findChildViewById searches the views beneath rootView; if rootView is not a
            // ViewGroup it yields null and the first id, label, is the one reported.
            final TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = CommonIds.firstFieldInput;
            final TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = CommonIds.firstFieldInputLayout;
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

            // The cast runs only after all eight lookups succeed, so a root that is not a
            // FrameLayout fails here with a ClassCastException, not the missing-view message.
            return new DualFieldBinding((FrameLayout) rootView, label, firstInput, firstInputLayout,
                secondInput, secondInputLayout, firstButton, secondButton, toolbar);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message names the view instead of showing a raw integer.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
}
