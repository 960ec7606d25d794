/*
 * Holds typed references to a FrameLayout-rooted form with a label, one text field and its
 * TextInputLayout, a button and a toolbar. bind finds the five children by id in order and throws
 * a NullPointerException naming the first that is missing; when all are present it casts the root
 * and fills the final fields through the constructor.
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

public final class SingleInputFormBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextView label;

    /**
     * input and inputLayout come from the plain input and inputLayout ids; button comes from
     * primaryButton.
     */
    public final TextInputEditText input;

    public final TextInputLayout inputLayout;

    public final Button button;

    public final TintableToolbar toolbar;

    /**
     * Copies each argument into its field as given, without null checks; bind provides that check.
     */
    public SingleInputFormBinding(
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

    public static SingleInputFormBinding bind(final View rootView) {
        // Breaks out to the error below at the first missing view.
        int id;
        missingId: {
            id = CommonIds.label;
            final TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = CommonIds.input;
            final TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = CommonIds.inputLayout;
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

            // The root is cast only after all five lookups succeed; a root of another type throws
            // ClassCastException here, not the missing-view error.
            return new SingleInputFormBinding((FrameLayout) rootView, label, input, inputLayout,
                button, toolbar);
        }
        // Resolves the failing id to its package:type/entry name, so the message names the view
        // rather than showing a number.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
}
