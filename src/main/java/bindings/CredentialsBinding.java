/*
 * Binds a two-field credentials layout, each field an edit text inside its TextInputLayout, to
 * typed fields. The binding comes either from an existing view through bind, or from inflating
 * LayoutIds.credentials through inflate, which then delegates to bind.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import res.ConstraintIds;
import res.LayoutIds;

public final class CredentialsBinding implements ViewBinding {
    /**
     * Same ConstraintLayout as root, because no separate view is searched for it.
     */
    public final ConstraintLayout container;
    public final TextInputEditText firstInput;
    public final TextInputLayout firstInputLayout;
    public final TextInputEditText secondInput;
    public final TextInputLayout secondInputLayout;
    public final ConstraintLayout root;

    public CredentialsBinding(ConstraintLayout root2, TextInputEditText firstInput2, TextInputLayout firstInputLayout2, ConstraintLayout container2, TextInputEditText secondInput2, TextInputLayout secondInputLayout2) {
        this.root = root2;
        this.firstInput = firstInput2;
        this.firstInputLayout = firstInputLayout2;
        this.container = container2;
        this.secondInput = secondInput2;
        this.secondInputLayout = secondInputLayout2;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Looks up the first input, first layout, second input and second layout in that order. id
     * keeps the current ID, so the exception names the first one missing.
     */
    public static CredentialsBinding bind(View rootView) {
        int id = ConstraintIds.credentialsFirstInput;
        TextInputEditText firstInput2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
        if (firstInput2 != null) {
            id = ConstraintIds.credentialsFirstInputLayout;
            TextInputLayout firstInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (firstInputLayout2 != null) {
                // The cast sits between lookups, so a root that is not a ConstraintLayout shows up
                // as a ClassCastException only if both first-field views exist.
                ConstraintLayout container2 = (ConstraintLayout) rootView;
                id = ConstraintIds.credentialsSecondInput;
                TextInputEditText secondInput2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                if (secondInput2 != null) {
                    id = ConstraintIds.credentialsSecondInputLayout;
                    TextInputLayout secondInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                    if (secondInputLayout2 != null) {
                        return new CredentialsBinding((ConstraintLayout) rootView, firstInput2, firstInputLayout2, container2, secondInput2, secondInputLayout2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static CredentialsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply layout parameters without adding
        // the view. This keeps the returned view the layout's own root, which bind needs, since
        // inflating with attach set to true would return parent instead.
        View root2 = inflater.inflate(LayoutIds.credentials, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root2);
        }
        return bind(root2);
    }
}
