/*
 * Binds a form layout with a title, two labelled text inputs, submit, cancel and confirm buttons
 * and a tinted toolbar under a FrameLayout root. bind searches nine children in a fixed order and
 * builds the binding only when all are present. Otherwise it throws a NullPointerException naming
 * the first missing resource.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import res.ConstraintIds;

public final class FormBinding implements ViewBinding {
    /**
     * The three buttons come from three distinct IDs: submitButton, cancelButton and
     * confirmButton.
     */
    public final Button cancelButton;
    public final Button confirmButton;
    public final TextInputEditText firstInput;
    public final TextInputLayout firstInputLayout;
    public final TextInputEditText secondInput;
    public final TextInputLayout secondInputLayout;
    public final Button submitButton;
    public final TextView titleText;
    public final TintableToolbar toolbar;
    public final FrameLayout root;

    /**
     * Arguments follow this parameter order, not the field declaration order, so bind and this
     * signature must change together.
     */
    public FormBinding(FrameLayout root2, TextView titleText2, Button submitButton2, TextInputEditText firstInput2, TextInputLayout firstInputLayout2, TextInputEditText secondInput2, TextInputLayout secondInputLayout2, Button cancelButton2, Button confirmButton2, TintableToolbar toolbar2) {
        this.root = root2;
        this.titleText = titleText2;
        this.submitButton = submitButton2;
        this.firstInput = firstInput2;
        this.firstInputLayout = firstInputLayout2;
        this.secondInput = secondInput2;
        this.secondInputLayout = secondInputLayout2;
        this.cancelButton = cancelButton2;
        this.confirmButton = confirmButton2;
        this.toolbar = toolbar2;
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }

    /**
     * id always holds the ID of the lookup in progress. For example, if secondInput is absent, the
     * nested checks stop there and the message names ConstraintIds.secondInput, without searching
     * the buttons or the toolbar.
     */
    public static FormBinding bind(View rootView) {
        int id = ConstraintIds.titleText;
        TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText2 != null) {
            id = ConstraintIds.submitButton;
            Button submitButton2 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (submitButton2 != null) {
                // ToolbarFormBinding reads the same firstInput and firstInputLayout IDs for its
                // single input.
                id = ConstraintIds.firstInput;
                TextInputEditText firstInput2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                if (firstInput2 != null) {
                    id = ConstraintIds.firstInputLayout;
                    TextInputLayout firstInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                    if (firstInputLayout2 != null) {
                        id = ConstraintIds.secondInput;
                        TextInputEditText secondInput2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                        if (secondInput2 != null) {
                            id = ConstraintIds.secondInputLayout;
                            TextInputLayout secondInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                            if (secondInputLayout2 != null) {
                                id = ConstraintIds.cancelButton;
                                Button cancelButton2 = (Button) ViewBindings.findChildViewById(rootView, id);
                                if (cancelButton2 != null) {
                                    id = ConstraintIds.confirmButton;
                                    Button confirmButton2 = (Button) ViewBindings.findChildViewById(rootView, id);
                                    if (confirmButton2 != null) {
                                        id = ConstraintIds.toolbar;
                                        TintableToolbar toolbar2 = (TintableToolbar) ViewBindings.findChildViewById(rootView, id);
                                        if (toolbar2 != null) {
                                            // The FrameLayout cast happens last, so a root of
                                            // another type fails with ClassCastException only
                                            // after every child lookup has succeeded.
                                            return new FormBinding((FrameLayout) rootView, titleText2, submitButton2, firstInput2, firstInputLayout2, secondInput2, secondInputLayout2, cancelButton2, confirmButton2, toolbar2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed null check falls through the nested blocks to this single throw.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
