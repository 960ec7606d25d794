/*
 * Gives typed access to a ConstraintLayout-rooted form with two LinearLayout containers, two text
 * fields with their TextInputLayouts, a label, four buttons and a toolbar. bind looks up twelve
 * children by id in the same order as the constructor takes them, and the first one not found ends
 * the method with a NullPointerException naming that id. Once all are present the root is cast to
 * ConstraintLayout and the references are stored in final fields that the class never reassigns.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import resources.CommonIds;

public final class ExtendedFormBinding implements ViewBinding {

    public final ConstraintLayout root;

    /**
     * The two LinearLayout containers are bound from firstContainer and secondContainer; their
     * child views are looked up directly from rootView rather than through these containers.
     */
    public final LinearLayout firstContainer;

    /**
     * Buttons map to ids by role, not by field number: firstButton from extraButton, secondButton
     * from alternateButton, thirdButton from auxiliaryButton and fourthButton from primaryButton.
     */
    public final Button firstButton;

    /**
     * firstInput and firstInputLayout come from the input and inputLayout ids, while secondInput
     * and its layout come from secondFieldInput and secondFieldInputLayout.
     */
    public final TextInputEditText firstInput;

    public final TextInputLayout firstInputLayout;

    public final Button secondButton;

    /**
     * Unlike several other bindings that use the label id, this label is bound from formLabel.
     */
    public final TextView label;

    public final TextInputEditText secondInput;

    public final TextInputLayout secondInputLayout;

    public final Button thirdButton;

    public final LinearLayout secondContainer;

    public final Button fourthButton;

    public final TintableToolbar toolbar;

    /**
     * Takes thirteen references in the same order bind passes them and stores them unchanged; it
     * does no null checks itself.
     */
    public ExtendedFormBinding(
        final ConstraintLayout root,
        final LinearLayout firstContainer,
        final Button firstButton,
        final TextInputEditText firstInput,
        final TextInputLayout firstInputLayout,
        final Button secondButton,
        final TextView label,
        final TextInputEditText secondInput,
        final TextInputLayout secondInputLayout,
        final Button thirdButton,
        final LinearLayout secondContainer,
        final Button fourthButton,
        final TintableToolbar toolbar
    ) {
        this.root = root;
        this.firstContainer = firstContainer;
        this.firstButton = firstButton;
        this.firstInput = firstInput;
        this.firstInputLayout = firstInputLayout;
        this.secondButton = secondButton;
        this.label = label;
        this.secondInput = secondInput;
        this.secondInputLayout = secondInputLayout;
        this.thirdButton = thirdButton;
        this.secondContainer = secondContainer;
        this.fourthButton = fourthButton;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ExtendedFormBinding bind(final View rootView) {
        // Breaks out to the error below at the first missing view.
        int id;
        missingId: {
            id = CommonIds.firstContainer;
            // findChildViewById searches the views under rootView; if rootView has no children,
            // firstContainer is the first id reported missing.
            final LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstContainer == null) {
                break missingId;
            }

            id = CommonIds.extraButton;
            final Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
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

            id = CommonIds.alternateButton;
            final Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = CommonIds.formLabel;
            final TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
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

            id = CommonIds.auxiliaryButton;
            final Button thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = CommonIds.secondContainer;
            final LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondContainer == null) {
                break missingId;
            }

            id = CommonIds.primaryButton;
            final Button fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = CommonIds.toolbar;
            final TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeed; a root that is not a ConstraintLayout
            // then fails with ClassCastException instead of the missing-view message.
            return new ExtendedFormBinding((ConstraintLayout) rootView, firstContainer, firstButton,
                firstInput, firstInputLayout, secondButton, label, secondInput, secondInputLayout,
                thirdButton, secondContainer, fourthButton, toolbar);
        }
        // getResourceName turns the failing id into its package:type/entry name, so the message
        // names the view that was missing.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
}
