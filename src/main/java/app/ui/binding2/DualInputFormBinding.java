/*
 * Holds typed references to a FrameLayout-rooted form with two text fields, each with its
 * TextInputLayout, one label, two buttons and a toolbar. bind checks the children in the order
 * first field, label, alternate button, second field, primary button, toolbar, and the first id
 * that is not found ends the method with a NullPointerException carrying that id's resource name.
 * When all are found it casts the root and passes everything to the constructor, whose final
 * fields never change afterwards.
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

public final class DualInputFormBinding implements ViewBinding {

    public final FrameLayout root;

    public final TextInputEditText firstInput;

    public final TextInputLayout firstInputLayout;

    /**
     * The mapping from ids to fields is not by name: firstLabel comes from label, firstButton from
     * alternateButton and secondButton from primaryButton.
     */
    public final TextView firstLabel;

    public final Button firstButton;

    public final TextInputEditText secondInput;

    public final TextInputLayout secondInputLayout;

    public final Button secondButton;

    public final TintableToolbar toolbar;

    /**
     * Assigns each argument to its field as given; it performs no lookups or null checks, which
     * are left to bind.
     */
    public DualInputFormBinding(
        final FrameLayout root,
        final TextInputEditText firstInput,
        final TextInputLayout firstInputLayout,
        final TextView firstLabel,
        final Button firstButton,
        final TextInputEditText secondInput,
        final TextInputLayout secondInputLayout,
        final Button secondButton,
        final TintableToolbar toolbar
    ) {
        this.root = root;
        this.firstInput = firstInput;
        this.firstInputLayout = firstInputLayout;
        this.firstLabel = firstLabel;
        this.firstButton = firstButton;
        this.secondInput = secondInput;
        this.secondInputLayout = secondInputLayout;
        this.secondButton = secondButton;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static DualInputFormBinding bind(final View rootView) {
        // Breaks out to the error below at the first missing view.
        int id;
        missingId: {
            id = CommonIds.primaryInput;
            // The search covers the views under rootView; when rootView is not a ViewGroup every
            // lookup returns null and primaryInput is reported as missing.
            final TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = CommonIds.primaryInputLayout;
            final TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstInputLayout == null) {
                break missingId;
            }

            id = CommonIds.label;
            final TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = CommonIds.alternateButton;
            final Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = CommonIds.secondaryInput;
            final TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = CommonIds.secondaryInputLayout;
            final TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondInputLayout == null) {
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

            // The cast to FrameLayout comes last, after all eight views were found; a root of
            // another type throws ClassCastException here rather than the missing-view error.
            return new DualInputFormBinding((FrameLayout) rootView, firstInput, firstInputLayout,
                firstLabel, firstButton, secondInput, secondInputLayout, secondButton, toolbar);
        }
        // Resolves the failing id to its package:type/entry name, so the exception message
        // identifies the view by name, not by number.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    
}
