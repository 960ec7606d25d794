/*
 * Binds a toolbar form with a title, one labelled text input and two buttons under a
 * ConstraintLayout root to typed fields. It reuses IDs that FormBinding also reads: the input
 * comes from firstInput, and the primary and secondary buttons come from cancelButton and
 * confirmButton. bind checks the six children in order and throws a NullPointerException naming
 * the first one absent.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import res.ConstraintIds;

public final class ToolbarFormBinding implements ViewBinding {
    public final TextInputEditText inputEdit;
    public final TextInputLayout inputLayout;
    /**
     * Filled from the view with the cancelButton ID.
     */
    public final Button primaryButton;
    public final ConstraintLayout root;
    /**
     * Filled from the view with the confirmButton ID.
     */
    public final Button secondaryButton;
    public final TextView titleText;
    public final TintableToolbar toolbar;

    /**
     * Parameter order matches bind's argument order, not the field order, so a new field must be
     * added to both in matching positions.
     */
    public ToolbarFormBinding(ConstraintLayout root2, TextView titleText2, TextInputEditText inputEdit2, TextInputLayout inputLayout2, Button primaryButton2, Button secondaryButton2, TintableToolbar toolbar2) {
        this.root = root2;
        this.titleText = titleText2;
        this.inputEdit = inputEdit2;
        this.inputLayout = inputLayout2;
        this.primaryButton = primaryButton2;
        this.secondaryButton = secondaryButton2;
        this.toolbar = toolbar2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * id tracks the current lookup. For example, if the primary button is missing, the message
     * names ConstraintIds.cancelButton.
     */
    public static ToolbarFormBinding bind(View rootView) {
        int id = ConstraintIds.titleText;
        TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText2 != null) {
            id = ConstraintIds.firstInput;
            TextInputEditText inputEdit2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputEdit2 != null) {
                id = ConstraintIds.firstInputLayout;
                TextInputLayout inputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                if (inputLayout2 != null) {
                    id = ConstraintIds.cancelButton;
                    Button primaryButton2 = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (primaryButton2 != null) {
                        id = ConstraintIds.confirmButton;
                        Button secondaryButton2 = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (secondaryButton2 != null) {
                            id = ConstraintIds.toolbar;
                            TintableToolbar toolbar2 = (TintableToolbar) ViewBindings.findChildViewById(rootView, id);
                            if (toolbar2 != null) {
                                // The root is cast to ConstraintLayout only after all six lookups
                                // succeed, so a root of another type fails with ClassCastException
                                // at this point.
                                return new ToolbarFormBinding((ConstraintLayout) rootView, titleText2, inputEdit2, inputLayout2, primaryButton2, secondaryButton2, toolbar2);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
