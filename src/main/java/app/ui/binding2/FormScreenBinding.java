/*
 * Binds a form screen's inflated view tree. bind looks up thirteen child views by CommonIds ids,
 * casts the root to FrameLayout and hands everything to the constructor, whose fields then give
 * typed access to each view. The lookups run one after another and stop at the first missing view,
 * which raises a NullPointerException naming that view's resource. getRoot returns the root so the
 * binding can serve as a ViewBinding.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import resources.CommonIds;

public final class FormScreenBinding implements ViewBinding {
    /**
     * All fields are final and set only by the constructor, so one binding always refers to the
     * same view tree.
     */
    public final ConstraintLayout contentLayout;

    public final TextInputEditText emailInput;

    public final TextInputLayout emailLayout;

    public final TextInputEditText nameInput;

    public final TextInputLayout nameLayout;

    public final TextInputEditText passwordInput;

    public final TextInputLayout passwordLayout;

    public final TextInputEditText phoneInput;

    public final TextInputLayout phoneLayout;

    public final FrameLayout root;

    public final Button submitButton;

    public final Button cancelButton;

    public final TextView titleText;

    public final TintableToolbar toolbar;

    /**
     * Parameters follow the lookup order in bind rather than the field order, so a caller passing
     * views positionally must match this list; for example, cancelButton comes after phoneLayout.
     */
    public FormScreenBinding(FrameLayout root, Button submitButton,
                             TextView titleText, TextInputEditText nameInput,
                             TextInputLayout nameLayout, TextInputEditText emailInput,
                             TextInputLayout emailLayout,
                             ConstraintLayout contentLayout,
                             TextInputEditText phoneInput,
                             TextInputLayout phoneLayout, Button cancelButton,
                             TintableToolbar toolbar,
                             TextInputLayout passwordLayout,
                             TextInputEditText passwordInput) {
        this.root = root;
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.contentLayout = contentLayout;
        this.phoneInput = phoneInput;
        this.phoneLayout = phoneLayout;
        this.cancelButton = cancelButton;
        this.toolbar = toolbar;
        this.passwordLayout = passwordLayout;
        this.passwordInput = passwordInput;
    }

    /**
     * rootView must be the inflated form layout itself, and its children are searched for below
     * it.
     */
    public static FormScreenBinding bind(final View rootView) {
        // id is reassigned before every lookup so that, when a lookup returns null, id still holds
        // the failing id and the error message can name it.
        int id = CommonIds.submitButton;
        // Each lookup is nested inside the previous one's null check, so a missing view stops
        // every later lookup.
        final Button submitButton = ViewBindings.findChildViewById(rootView, id);
        if (submitButton != null) {
            id = CommonIds.titleText;
            final TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = CommonIds.nameInput;
                final TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
                if (nameInput != null) {
                    id = CommonIds.nameLayout;
                    final TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
                    if (nameLayout != null) {
                        id = CommonIds.emailInput;
                        final TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
                        if (emailInput != null) {
                            id = CommonIds.emailLayout;
                            final TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
                            if (emailLayout != null) {
                                id = CommonIds.contentLayout;
                                final ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                if (contentLayout != null) {
                                    id = CommonIds.phoneInput;
                                    final TextInputEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
                                    if (phoneInput != null) {
                                        id = CommonIds.phoneLayout;
                                        final TextInputLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (phoneLayout != null) {
                                            id = CommonIds.cancelButton;
                                            final Button cancelButton = ViewBindings.findChildViewById(rootView, id);
                                            if (cancelButton != null) {
                                                id = CommonIds.toolbar;
                                                final TintableToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                                if (toolbar != null) {
                                                    id = CommonIds.passwordLayout;
                                                    final TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (passwordLayout != null) {
                                                        id = CommonIds.passwordInput;
                                                        final TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
                                                        if (passwordInput != null) {
                                                            // The cast assumes the layout's root is a
                                                            // FrameLayout; any other root type throws
                                                            // ClassCastException here, after all thirteen
                                                            // lookups succeed.
                                                            return new FormScreenBinding((FrameLayout) rootView,
                                                                    submitButton, titleText, nameInput, nameLayout, emailInput,
                                                                    emailLayout, contentLayout, phoneInput, phoneLayout,
                                                                    cancelButton, toolbar, passwordLayout, passwordInput);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the phone layout is absent, id
        // was last set to CommonIds.phoneLayout, so the message names that resource, and the
        // cancel, toolbar and password lookups never run.
        final String resourceName = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers get either a complete binding or an
        // exception, never a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(
                                               resourceName));
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
