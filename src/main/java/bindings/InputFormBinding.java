/*
 * Binds a single-input form, made of a title, one labelled text field, a submit button and a
 * tinted toolbar under a FrameLayout root, to typed fields. bind checks the five children in order
 * and throws a NullPointerException naming the first one absent.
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

public final class InputFormBinding implements ViewBinding {
    /**
     * Filled from the view with the inputText ID, which TitleBodyBinding reads as its title.
     */
    public final TextInputEditText inputEdit;
    public final TextInputLayout inputLayout;
    /**
     * Filled from the view with the confirmButton ID, not the submitButton ID.
     */
    public final Button submitButton;
    public final TextView titleText;
    public final TintableToolbar toolbar;
    public final FrameLayout root;

    public InputFormBinding(FrameLayout root2, TextView titleText2, TextInputEditText inputEdit2, TextInputLayout inputLayout2, Button submitButton2, TintableToolbar toolbar2) {
        this.root = root2;
        this.titleText = titleText2;
        this.inputEdit = inputEdit2;
        this.inputLayout = inputLayout2;
        this.submitButton = submitButton2;
        this.toolbar = toolbar2;
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }

    /**
     * id is updated before each lookup, so the message names the child that was missing. For
     * example, a missing input layout reports ConstraintIds.inputLayout.
     */
    public static InputFormBinding bind(View rootView) {
        int id = ConstraintIds.titleText;
        TextView titleText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText2 != null) {
            id = ConstraintIds.inputText;
            TextInputEditText inputEdit2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputEdit2 != null) {
                id = ConstraintIds.inputLayout;
                TextInputLayout inputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                if (inputLayout2 != null) {
                    id = ConstraintIds.confirmButton;
                    Button submitButton2 = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (submitButton2 != null) {
                        id = ConstraintIds.toolbar;
                        TintableToolbar toolbar2 = (TintableToolbar) ViewBindings.findChildViewById(rootView, id);
                        if (toolbar2 != null) {
                            // The FrameLayout cast runs only once all five children have been
                            // found.
                            return new InputFormBinding((FrameLayout) rootView, titleText2, inputEdit2, inputLayout2, submitButton2, toolbar2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
